/*
 * Tests Tetris through its board. Blocks fall one row per tick, move and turn, and full rows clear
 * for 100 each while the rows above come down. A game opened straight from an intent still starts,
 * and topping out runs one sweep and starts the menu once. Rows are set with setRow between two
 * start presses, which pause and resume the game.
 */
package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TetrisActivityTest extends AppTest {

	/**
	 * Scans from the bottom row up; -1 means no cell is lit.
	 */
	private static int lowestLitRow(Activity tetris) {
		for (int i = 19; i >= 0; i--) {
			if (row(tetris, i).contains("#")) {
				return i;
			}
		}
		return -1;
	}

	private static String shifted(String board, int by) {
		StringBuilder moved = new StringBuilder();
		for (String line : board.split("\n")) {
			// A negative shift drops the first cell and pads the right, so "..##......" becomes
			// ".##......."; otherwise a '.' goes in front and the tenth cell is dropped.
			moved.append(by < 0 ? line.substring(1) + "." : "." + line.substring(0, 9)).append('\n');
		}
		return moved.toString();
	}

	@Test
	public void blockFallsMovesAndTurnsAndFullRowsClearForAHundredEach() {
		TetrisActivity tetris = (TetrisActivity) play(1, 6, 1);
		// Row 4 or lower means the whole block has entered, so one tick moves its lowest row by
		// exactly one.
		await("the whole block on the board", () -> lowestLitRow(tetris) >= 4);
		int low = lowestLitRow(tetris);
		await("the next tick", () -> lowestLitRow(tetris) != low);
		assertEquals(low + 1, lowestLitRow(tetris));

		String before = board(tetris);
		press(tetris, R.id.play_left_btn);
		// Only the falling block is lit here, so a left press equals the whole board shifted one
		// column left.
		assertEquals(shifted(before, -1), board(tetris));
		press(tetris, R.id.play_right_btn);
		assertEquals(before, board(tetris));
		press(tetris, R.id.play_rotate_btn);
		// Flattened, two "##" pairs eight cells apart mean a 2 by 2 square, which may look the
		// same after a turn.
		boolean square = before.replace("\n", "").matches("\\.*##\\.{8}##\\.*");
		assertTrue("a block other than the square turns", square || !before.equals(board(tetris)));

		press(tetris, R.id.play_start_btn);
		setRow(tetris, tetris.isDelLine, 17, 1);
		// 1023 sets all ten bits, so rows 18 and 19 are full and row 17 keeps one cell in column
		// 0.
		setRow(tetris, tetris.isDelLine, 18, 1023);
		setRow(tetris, tetris.isDelLine, 19, 1023);
		press(tetris, R.id.play_start_btn);
		touch(tetris, R.id.play_down_btn, MotionEvent.ACTION_DOWN);
		// The score text stays empty until the first clear.
		await("the full rows to clear", () -> !text(tetris, R.id.play_score_tv).isEmpty());
		touch(tetris, R.id.play_down_btn, MotionEvent.ACTION_UP);
		assertEquals("200", text(tetris, R.id.play_score_tv));
		assertEquals("200", text(tetris, R.id.play_hi_score_tv));
		// What stood on the cleared rows comes down by two.
		assertEquals('#', row(tetris, 19).charAt(0));
		assertFalse(row(tetris, 19).equals("##########"));

		// Only full rows go: the part-filled row between two full ones stays, and comes down.
		press(tetris, R.id.play_start_btn);
		for (int i = 14; i < 17; i++) {
			setRow(tetris, tetris.isDelLine, i, 0);
		}
		setRow(tetris, tetris.isDelLine, 17, 1023);
		setRow(tetris, tetris.isDelLine, 18, 1);
		setRow(tetris, tetris.isDelLine, 19, 1023);
		press(tetris, R.id.play_start_btn);
		touch(tetris, R.id.play_down_btn, MotionEvent.ACTION_DOWN);
		await("the full rows to clear", () -> !text(tetris, R.id.play_score_tv).equals("200"));
		touch(tetris, R.id.play_down_btn, MotionEvent.ACTION_UP);
		// Two more full rows add 200, and row 18's single cell comes down one row to the bottom.
		assertEquals("400", text(tetris, R.id.play_score_tv));
		assertEquals("#.........", row(tetris, 19));
	}

	@Test
	public void theGameStartsWhenTheAppComesBackStraightIntoIt() {
		// A new process that opens the game screen directly has not run the splash screen.
		SplashActivity.interstitial = null;
		SplashActivity.interstitial2 = null;
		// The intent carries no SPEED or LEVEL extras and skips the splash and the menu.
		Activity tetris = open(new Intent(RuntimeEnvironment.getApplication(), TetrisActivity.class));
		await("a block", () -> lowestLitRow(tetris) >= 0);
	}

	@Test
	public void toppingOutRunsOneSweepAndOpensTheMenuOnce() {
		Activity tetris = play(1, 10, 1);
		await("the block on the board", () -> lowestLitRow(tetris) >= 0);
		// Every cell but column 0 is settled, so no row is full and the next block has no room.
		for (int i = 0; i < 20; i++) {
			for (int j = 1; j < 10; j++) {
				if (row(tetris, i).charAt(j) == '.') {
					light(tetris, i, j);
				}
			}
		}
		// Earlier intents are dropped, so only the starts after the top-out are counted.
		shadowOf(tetris).clearNextStartedActivities();
		await("the sweep", () -> row(tetris, 0).charAt(0) == '#');
		// Start cannot resume a game that is over.
		press(tetris, R.id.play_start_btn);
		await("the menu", () -> shadowOf(tetris).peekNextStartedActivity() != null);
		assertFalse(board(tetris).contains("."));
		assertTrue(tetris.isFinishing());
		pump(1500);
		Intent menu = shadowOf(tetris).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		// After 1500 ms more, exactly one menu start is queued.
		assertNull(shadowOf(tetris).getNextStartedActivity());
	}
}
