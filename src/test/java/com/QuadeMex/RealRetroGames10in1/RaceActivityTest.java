package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;

import org.junit.Test;

public class RaceActivityTest extends AppTest {

	/** The player's car row 17 is its full-width row: which lane's three columns it lights. */
	private static String lanes(Activity race) {
		return row(race, 17).substring(0, 9);
	}

	/** No car of the wave coming down is in the lane starting at column {@code lane}. */
	private static boolean free(Activity race, int lane) {
		for (int i = 0; i < 14; i++) {
			if (row(race, i).charAt(lane) == '#' || row(race, i).charAt(lane + 2) == '#') {
				return false;
			}
		}
		return true;
	}

	/** Moves the car into a lane that the wave coming down leaves open. */
	private static void dodge(Activity race) {
		await("a wave in view", () -> !(free(race, 0) && free(race, 3) && free(race, 6)));
		int lane = lanes(race).indexOf("###");
		int open = free(race, lane) ? lane : free(race, 0) ? 0 : free(race, 3) ? 3 : 6;
		for (; lane < open; lane += 3) {
			press(race, R.id.play_right_btn);
		}
		for (; lane > open; lane -= 3) {
			press(race, R.id.play_left_btn);
		}
	}

	@Test
	public void carChangesLanesWavesScoreTheThresholdCarriesTheScoreAndACrashEndsTheGame() {
		Activity race = play(2, 9, 1);
		assertEquals("...###...", lanes(race));
		press(race, R.id.play_left_btn);
		assertEquals("###......", lanes(race));
		press(race, R.id.play_left_btn);
		assertEquals("###......", lanes(race));
		press(race, R.id.play_right_btn);
		press(race, R.id.play_right_btn);
		press(race, R.id.play_right_btn);
		assertEquals("......###", lanes(race));

		// One wave short of speed 9's threshold, 9 * 2500 - 500.
		setField(race, "Score", 21900);
		dodge(race);
		await("the next speed", () -> race.isFinishing());
		assertEquals("22000", text(race, R.id.play_score_tv));
		Activity faster = next(race);
		assertTrue(faster instanceof RaceActivity);
		assertEquals("10", text(faster, R.id.play_speed_tv));
		assertEquals("22500", text(faster, R.id.play_score_tv));
		assertEquals("22000", text(faster, R.id.play_hi_score_tv));

		dodge(faster);
		await("a wave passed", () -> text(faster, R.id.play_score_tv).equals("22600"));
		assertEquals("22600", text(faster, R.id.play_hi_score_tv));
		await("a crash", () -> shown(faster, R.id.play_pause_img));
		await("the menu", () -> shadowOf(faster).peekNextStartedActivity() != null);
		assertFalse(board(faster).contains("."));
		assertEquals(MenuActivity.class, next(faster).getClass());
	}
}
