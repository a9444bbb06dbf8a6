/*
 * Tests Fill Up, where a rotate shot fills the lowest gap in the gun's column. A row the shot
 * completes clears for 100 and the rows under it move up. Holding down pushes rows faster than the
 * tick, and a cell in row 17 ends the game with the menu.
 */
package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;

import org.junit.Test;

public class FillUpActivityTest extends AppTest {

	@Test
	public void rotateFillsTheGunsColumnAFullRowGoesForAHundredAndRow17EndsTheGame() {
		FillUpActivity game = (FillUpActivity) play(4, 10, 1);
		pump(100);
		setRow(game, game.isDelLine, 0, 1023 & ~(1 << 4));
		setRow(game, game.isDelLine, 1, 1 << 6);
		for (int i = 2; i < 18; i++) {
			setRow(game, game.isDelLine, i, 0);
		}

		// The shot fills row 0's one gap at column 4, the row goes for 100, and row 1's cell moves
		// up into row 0.
		press(game, R.id.play_rotate_btn);
		assertEquals("100", text(game, R.id.play_score_tv));
		assertEquals("100", text(game, R.id.play_hi_score_tv));
		assertEquals("......#...", row(game, 0));
		assertEquals("..........", row(game, 1));

		press(game, R.id.play_right_btn);
		press(game, R.id.play_right_btn);
		assertEquals("......#...", row(game, 18));
		press(game, R.id.play_rotate_btn);
		// From column 6 the shot stops under row 0's cell, in row 1.
		assertEquals("......#...", row(game, 1));

		// Held down, two pushes take a fraction of the 2000 ms tick.
		long start = System.currentTimeMillis();
		touch(game, R.id.play_down_btn, MotionEvent.ACTION_DOWN);
		await("two pushes", () -> row(game, 2).equals("......#...") && row(game, 3).equals("......#..."));
		assertTrue(System.currentTimeMillis() - start < 1500);
		touch(game, R.id.play_down_btn, MotionEvent.ACTION_UP);

		setRow(game, game.isDelLine, 17, 1);
		await("the end", () -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(MenuActivity.class, next(game).getClass());
	}

	@Test
	public void aFullRowBesideTheGunGoesAndTheRowsUnderAFullRowMoveUp() {
		FillUpActivity game = (FillUpActivity) play(4, 10, 1);
		pump(100);
		for (int i = 0; i < 18; i++) {
			setRow(game, game.isDelLine, i, 0);
		}
		setRow(game, game.isDelLine, 16, 1 | 1 << 4);
		setRow(game, game.isDelLine, 17, 1023 & ~(1 << 4));
		// Row 17's gap sits just above the gun, so row 17 fills and clears while row 16 stays.
		press(game, R.id.play_rotate_btn);
		assertEquals("100", text(game, R.id.play_score_tv));
		assertEquals("#...#.....", row(game, 16));
		assertEquals("..........", row(game, 17));

		setRow(game, game.isDelLine, 13, 1 << 5);
		setRow(game, game.isDelLine, 14, 1023 & ~(1 << 5));
		press(game, R.id.play_right_btn);
		// In column 5 the shot fills row 14's gap under row 13's cell; row 14 goes and rows 15 to
		// 17 move up one, bringing row 16's cells to row 15.
		press(game, R.id.play_rotate_btn);
		assertEquals("200", text(game, R.id.play_score_tv));
		assertEquals("..........", row(game, 14));
		assertEquals("#...#.....", row(game, 15));
		assertEquals("..........", row(game, 16));
	}
}
