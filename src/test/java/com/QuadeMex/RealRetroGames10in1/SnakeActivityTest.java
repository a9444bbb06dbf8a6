package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;
import com.QuadeMex.RealRetroGames10in1.entity.PointCell;
import com.QuadeMex.RealRetroGames10in1.entity.Snake;

import org.junit.Test;

import java.util.Timer;
import java.util.TimerTask;

public class SnakeActivityTest extends AppTest {

	/** The direction buttons in SnakeActivity's order: up, right, down, left. */
	private static final int[] BUTTONS = { R.id.play_up_btn, R.id.play_right_btn, R.id.play_down_btn, R.id.play_left_btn };

	private static Snake snake(Activity game) {
		return field(game, "snake");
	}

	private static PointCell head(Activity game) {
		return snake(game).cell.get(snake(game).cell.size() - 1);
	}

	/** Runs the game's tasks until the snake's head has moved. */
	private static void tick(Activity game) {
		PointCell before = head(game);
		long end = System.currentTimeMillis() + 20000;
		while (head(game) == before) {
			assertTrue("the snake stopped", System.currentTimeMillis() < end);
			step();
		}
	}

	/** Steers the snake, one tick at a time, onto the food. */
	private static void eat(SnakeActivity game) {
		String score = text(game, R.id.play_score_tv);
		while (text(game, R.id.play_score_tv).equals(score)) {
			PointCell head = head(game);
			int want = head.i != game.iPoint ? (head.i < game.iPoint ? 2 : 0) : (head.j < game.jPoint ? 1 : 3);
			if (Math.abs(want - snake(game).direction) == 2) {
				// A reversal is ignored: turn aside first.
				want = want % 2 == 0 ? (head.j < 9 ? 1 : 3) : (head.i < 19 ? 2 : 0);
			}
			press(game, BUTTONS[want]);
			tick(game);
		}
	}

	@Test
	public void buttonsSteerEatingScoresAndGrowsAndTheWallEndsTheGame() {
		SnakeActivity game = (SnakeActivity) play(3, 10, 1);
		press(game, R.id.play_down_btn);
		tick(game);
		assertEquals(0, head(game).i);
		assertEquals(3, head(game).j);
		press(game, R.id.play_left_btn);
		tick(game);
		assertEquals(4, head(game).j);
		press(game, R.id.play_down_btn);
		tick(game);
		assertEquals(1, head(game).i);
		assertEquals(4, head(game).j);
		assertEquals(3, snake(game).cell.size());
		// Right then up within one tick: up would turn back into the neck, so the snake goes right.
		press(game, R.id.play_right_btn);
		press(game, R.id.play_up_btn);
		tick(game);
		assertEquals(1, head(game).i);
		assertEquals(5, head(game).j);

		eat(game);
		assertEquals("100", text(game, R.id.play_score_tv));
		assertEquals(4, snake(game).cell.size());

		press(game, head(game).i < 10 ? R.id.play_up_btn : R.id.play_down_btn);
		press(game, head(game).j < 5 ? R.id.play_left_btn : R.id.play_right_btn);
		await("the wall", () -> shadowOf(game).peekNextStartedActivity() != null);
		// The sweep lit the board; only the food still blinks.
		assertTrue(board(game).replaceAll("[#\\n]", "").length() <= 1);
		assertEquals(MenuActivity.class, next(game).getClass());
		Timer blink = field(game, "timerFlash");
		assertThrows("the food still blinks", IllegalStateException.class, () -> blink.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1000));
	}

	@Test
	public void aMealLeavesFoodOnTheOnlyEmptyCell() {
		SnakeActivity game = (SnakeActivity) play(3, 10, 1);
		for (int meal = 0; meal < 16; meal++) {
			// The body fills the board but for the food at (0, 0), beside the head, and (19, 9).
			Snake snake = snake(game);
			snake.cell.clear();
			for (int i = 0; i < 20; i++) {
				for (int j = 0; j < 10; j++) {
					if (i + j > 0 && i + j < 28 && !(i == 0 && j == 1)) {
						snake.cell.add(new PointCell(i, j));
						light(game, i, j);
					}
				}
			}
			snake.cell.add(new PointCell(0, 1));
			light(game, 0, 1);
			cell(game, 19, 9).setState(-1);
			game.iPoint = 0;
			game.jPoint = 0;
			snake.direction = 3;
			tick(game);
			assertEquals(19, game.iPoint);
			assertEquals(9, game.jPoint);
		}
	}

	@Test
	public void levelUpCarriesTheScoreToTheNextSpeedUpToSpeedTen() {
		SnakeActivity game = (SnakeActivity) play(3, 9, 1);
		// One food short of speed 9's threshold, 9 * 2500 - 500.
		setField(game, "Score", 21900);
		eat(game);
		SnakeActivity faster = (SnakeActivity) next(game);
		assertEquals("10", text(faster, R.id.play_speed_tv));
		assertEquals("22500", text(faster, R.id.play_score_tv));
		eat(faster);
		assertEquals("22600", text(faster, R.id.play_score_tv));
		assertEquals("22600", text(faster, R.id.play_hi_score_tv));

		// Speed 10 is the fastest: its threshold does not restart the game.
		setField(faster, "Score", 24400);
		eat(faster);
		assertEquals("24500", text(faster, R.id.play_score_tv));
		assertNull(shadowOf(faster).peekNextStartedActivity());
		assertFalse(faster.isFinishing());
	}
}
