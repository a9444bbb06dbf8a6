/*
 * Checks the controls that the screens share, opening them through AppTest's menu and play
 * helpers, pressing buttons, and letting the real-time timers run under pump and await. Start and
 * leaving the screen both pause a game, and start resumes it. Mute stops MediaPlayer creation and
 * carries into the next screen. On/off and back open a dialog that pauses; its cancel resumes, its
 * OK finishes into the menu, and its promotion views start market intents. Reset, a new best score
 * and the volume keys are checked too.
 */
package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The controls that every screen shares. */
public class ControlsTest extends AppTest {

	/** The pause icon shows and the board stands still until start resumes the game. */
	private static void pausedUntilStart(Activity game) {
		// Callers must already have paused the game; the icon is the first check.
		assertTrue(shown(game, R.id.play_pause_img));
		// A tick already on its way still lands; none comes after it.
		idle();
		// The snapshot is taken after that late tick, so any change from here on would mean a tick
		// ran while paused.
		String still = board(game);
		pump(500);
		assertEquals(still, board(game));
		press(game, R.id.play_start_btn);
		assertFalse(shown(game, R.id.play_pause_img));
		// Await rather than a fixed wait, since the next tick comes on the game's own timer.
		await("the board to move", () -> !board(game).equals(still));
	}

	@Test
	public void startPausesAndResumesAndLeavingTheScreenPauses() {
		Activity tetris = play(1, 10, 1);
		assertFalse(shown(tetris, R.id.play_pause_img));
		press(tetris, R.id.play_start_btn);
		pausedUntilStart(tetris);
		// Leaving drives only the activity's pause, and the same helper then shows that start
		// still resumes.
		leave(tetris);
		pausedUntilStart(tetris);
	}

	@Test
	public void muteTurnsSoundOffAndOnAndTheNextScreenKeepsIt() {
		// A one-element array lets the create listener lambda count each MediaPlayer made.
		int[] played = { 0 };
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0]++);
		Activity menu = menu();
		assertTrue(shown(menu, R.id.play_music_img));
		press(menu, R.id.play_mute_btn);
		assertFalse(shown(menu, R.id.play_music_img));
		// The count after muting is the baseline, so players made while sound was on are left out.
		int silent = played[0];

		press(menu, R.id.play_start_btn);
		Activity tetris = next(menu);
		assertFalse(shown(tetris, R.id.play_music_img));
		press(tetris, R.id.play_rotate_btn);
		assertEquals(silent, played[0]);
		press(tetris, R.id.play_mute_btn);
		assertTrue(shown(tetris, R.id.play_music_img));
		press(tetris, R.id.play_rotate_btn);
		// With sound back on, the same rotate press is expected to create exactly two players.
		assertEquals(silent + 2, played[0]);
	}

	@Test
	public void onOffAndBackPauseAndAskCancelResumesOkOpensTheMenuAndPromotionsOpenTheMarket() {
		Activity game = play(4, 10, 1);
		press(game, R.id.play_onoff_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shown(game, R.id.play_pause_img));
		dialog.findViewById(R.id.dialogButtonCancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(shown(game, R.id.play_pause_img));

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog again = ShadowDialog.getLatestDialog();
		// Back builds a fresh dialog instead of showing the cancelled one again.
		assertNotSame(dialog, again);
		assertTrue(again.isShowing());
		assertTrue(shown(game, R.id.play_pause_img));
		again.findViewById(R.id.layout_ads).performClick();
		again.findViewById(R.id.layout_ads_frog).performClick();
		// Started intents come back newest first, so the second click's intent is read before the
		// first.
		Intent second = shadowOf(game).getNextStartedActivity();
		Intent first = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("market://details?id=com.example.gameone", first.getDataString());
		assertEquals("market://details?id=com.example.gametwo", second.getDataString());

		again.findViewById(R.id.dialogButtonOK).performClick();
		assertTrue(game.isFinishing());
		assertEquals(MenuActivity.class, next(game).getClass());
	}

	@Test
	public void resetReturnsToTheMenu() {
		Activity game = play(2, 1, 1);
		press(game, R.id.play_reset_btn);
		assertTrue(game.isFinishing());
		assertEquals(MenuActivity.class, next(game).getClass());
	}

	@Test
	public void aNewBestIsKeptAndShownInTheGameAndInTheMenu() {
		DelItActivity game = (DelItActivity) play(5, 10, 1);
		pump(100);
		// Bit 4 lights column 4 of row 0, the gun's starting column, so the shot hits it for 10, a
		// new best over the cleared zero.
		setRow(game, game.isDelLine, 0, 1 << 4);
		press(game, R.id.play_rotate_btn);
		assertEquals("10", text(game, R.id.play_hi_score_tv));
		press(game, R.id.play_reset_btn);

		Activity menu = next(game);
		assertEquals("0", text(menu, R.id.play_hi_score_tv));
		// The menu opens on game 1, whose best is 0; four rotates reach game 5 and its stored 10.
		for (int i = 0; i < 4; i++) {
			press(menu, R.id.play_rotate_btn);
		}
		assertEquals("10", text(menu, R.id.play_hi_score_tv));
		press(menu, R.id.play_start_btn);
		assertEquals("10", text(next(menu), R.id.play_hi_score_tv));
	}

	@Test
	public void volumeKeysChangeTheMusicStreamOnEveryScreen() {
		Activity splash = launch();
		Activity menu = menu();
		Activity game = play(3, 1, 1);
		for (Activity screen : new Activity[] { splash, menu, game }) {
			AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
			// Each screen starts from volume 5, so up must give 6 and down must give 5 again.
			int volume = 5;
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}
}
