/*
 * Tests the menu. Rotate cycles five games, each with its stored best and a two-frame preview read
 * from assets. Speed and level stay between 1 and 10. Start finishes the menu and opens the chosen
 * game with SPEED and LEVEL extras, and back finishes the menu.
 */
package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;
import com.QuadeMex.RealRetroGames10in1.common.SharedPreferencesManager;

import org.junit.Test;

public class MenuActivityTest extends AppTest {

	@Test
	public void rotateCyclesTheGamesWithTheirHighScoresAndAnimatedPreviews() throws Exception {
		Activity menu = menu();
		for (int game = 1; game <= 5; game++) {
			// Game g's best is set to g times 100, so each shown score names its game.
			SharedPreferencesManager.getInstance(menu).setHiScore(game * 100, game);
		}
		for (int game = 2; game <= 6; game++) {
			press(menu, R.id.play_rotate_btn);
			// Presses from game 1 reach games 2 to 5 and then wrap: game 6 gives (6 - 1) % 5 + 1 =
			// 1.
			int shown = (game - 1) % 5 + 1;
			assertEquals(String.valueOf(shown * 100), text(menu, R.id.play_hi_score_tv));
			for (int frame = 1; frame <= 2; frame++) {
				String preview = picture(menu, shown + "_" + frame + ".txt");
				await("preview " + shown + "_" + frame, () -> board(menu).equals(preview));
			}
		}
	}

	@Test
	public void speedAndLevelStayWithinOneToTenAndStartOpensTheChosenGame() {
		Activity menu = menu();
		// At 1 these presses must not go lower.
		press(menu, R.id.play_down_btn);
		press(menu, R.id.play_left_btn);
		assertEquals("1", text(menu, R.id.play_speed_tv));
		assertEquals("1", text(menu, R.id.play_level_tv));
		for (int i = 0; i < 10; i++) {
			press(menu, R.id.play_up_btn);
			press(menu, R.id.play_right_btn);
		}
		assertEquals("10", text(menu, R.id.play_speed_tv));
		assertEquals("10", text(menu, R.id.play_level_tv));
		press(menu, R.id.play_down_btn);
		press(menu, R.id.play_left_btn);
		press(menu, R.id.play_left_btn);
		press(menu, R.id.play_rotate_btn);
		// Now speed is 9 and level 8, and two rotates from game 1 choose game 3, Snake.
		press(menu, R.id.play_rotate_btn);

		press(menu, R.id.play_start_btn);
		assertTrue(menu.isFinishing());
		Intent start = shadowOf(menu).peekNextStartedActivity();
		assertEquals(SnakeActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(9, start.getIntExtra("SPEED", 0));
		assertEquals(8, start.getIntExtra("LEVEL", 0));
		Activity snake = next(menu);
		assertEquals("9", text(snake, R.id.play_speed_tv));
		assertEquals("8", text(snake, R.id.play_level_tv));

		Activity again = menu();
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
