/*
 * Robolectric tests that build a 20x10 board of cells, place a block, car, gun or snake on it,
 * move or turn it, and check the result by printing board rows as strings. emptyBoard resets every
 * cell before each test. row prints state -1 as '.', 0 as 'o' and any other state as '#'.
 */
package com.QuadeMex.RealRetroGames10in1.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.QuadeMex.RealRetroGames10in1.common.ShapeBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the pieces that the games move on the 20x10 board. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Indexed [row][column]: 20 rows of 10 columns.
	 */
	private final Cell[][] board = new Cell[20][10];

	@Before
	public void emptyBoard() {
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 10; j++) {
				board[i][j] = new Cell();
				// img is assigned before setState(-1), so each cell has a view when its state is
				// first set.
				board[i][j].img = new ImageView(RuntimeEnvironment.getApplication());
				board[i][j].setState(-1);
			}
		}
	}

	private String row(int i) {
		StringBuilder line = new StringBuilder();
		for (Cell cell : board[i]) {
			line.append(cell.state == -1 ? '.' : cell.state == 0 ? 'o' : '#');
		}
		return line.toString();
	}

	private static void shift(Block block, int changeJ) {
		for (PointCell point : block.cell) {
			point.j += changeJ;
		}
		// Keeps block.changeJ equal to the total column shift applied to its cells.
		block.changeJ += changeJ;
	}

	@Test
	public void everyShapeStateIsASquareOfItsSide() {
		for (int shape = 0; shape < 7; shape++) {
			for (int state = 0; state < ShapeBlock.nRotate[shape]; state++) {
				int[][] block = ShapeBlock.getBlock(shape, state);
				assertEquals(ShapeBlock.nSide[shape], block.length);
				for (int[] line : block) {
					assertEquals(ShapeBlock.nSide[shape], line.length);
				}
			}
		}
	}

	@Test
	public void aBlockTurnsUnlessAWallOrASettledCellIsInTheWayAndTheSquareNeverTurns() {
		Block t = new Block(0);
		// Only cells with i >= 0 are painted, since a new block's cells may start above row 0.
		for (PointCell point : t.cell) {
			if (point.i >= 0) {
				board[point.i][point.j].setState(0);
			}
		}
		assertEquals("....ooo...", row(0));
		assertSame(board, t.rotateBlock(board));
		assertEquals(1, t.stateBlock);
		assertEquals(".....oo...", row(0));
		assertEquals(".....o....", row(1));

		// A settled cell at column 4 blocks the next turn, so stateBlock stays 1 and row 0 keeps
		// its cells.
		board[0][4].setState(1);
		t.rotateBlock(board);
		assertEquals(1, t.stateBlock);
		assertEquals("....#oo...", row(0));

		Block bar = new Block(6);
		// With the bar shifted three columns right, its first cell is at column 8, and the turn is
		// refused there.
		shift(bar, 3);
		bar.rotateBlock(board);
		assertEquals(0, bar.stateBlock);
		assertEquals(8, bar.cell.get(0).j);

		Block square = new Block(5);
		square.rotateBlock(board);
		assertEquals(0, square.stateBlock);
	}

	@Test
	public void aCarIsClippedAtTheBoardsEdgeAndCrashesIntoALitCell() {
		// Starting at row -2, only the car's lower two rows land on the board.
		Car above = new Car(board, -2, 0);
		assertEquals(".#........", row(0));
		assertEquals("#.#.......", row(1));
		assertTrue(above.moveCar(board, 1, 0));
		assertEquals("###.......", row(0));

		// This lit cell lies in the path of a car at row 10, column 6 moving down one row, so
		// moveCar returns false.
		board[14][6].setState(1);
		Car car = new Car(board, 10, 6);
		assertFalse(car.moveCar(board, 1, 0));
	}

	@Test
	public void theGunStaysWithinTheBoard() {
		Gun gun = new Gun(board);
		assertEquals("....#.....", row(18));
		// Six steps left from column 4 stop at 0, and twelve steps right stop at 9.
		for (int i = 0; i < 6; i++) {
			gun.moveGun(board, -1);
		}
		assertEquals(0, gun.position);
		assertEquals("#.........", row(18));
		assertEquals("##........", row(19));
		for (int i = 0; i < 12; i++) {
			gun.moveGun(board, 1);
		}
		assertEquals(9, gun.position);
		assertEquals(".........#", row(18));
		assertEquals("........##", row(19));
	}

	@Test
	public void theSnakeMovesHeadFirstAndGrowsAtTheHead() {
		Snake snake = new Snake();
		for (PointCell point : snake.cell) {
			board[point.i][point.j].setState(1);
		}
		snake.direction = 2;
		snake.move(board);
		assertEquals(".##.......", row(0));
		assertEquals("..#.......", row(1));
		// Adding at row 2, column 2 grows the snake to four cells and lights that cell.
		snake.add(board, 2, 2);
		assertEquals(4, snake.cell.size());
		assertEquals("..#.......", row(2));
	}
}
