/*
 * Tests the splash screen: its asset picture blinks with a blank beat, and a button or back
 * finishes it and opens the menu.
 */
package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;

import org.junit.Test;

public class SplashActivityTest extends AppTest {

	@Test
	public void splashBlinksItsPictureAndAnyButtonOrBackOpensTheMenu() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		String picture = picture(splash, "splash.txt");
		await("the splash picture", () -> board(splash).equals(picture));
		// The picture must be followed by an empty board for the blink to count.
		await("the blank beat", () -> !board(splash).contains("#"));

		press(splash, R.id.play_rotate_btn);
		assertTrue(splash.isFinishing());
		assertEquals(MenuActivity.class, next(splash).getClass());

		Activity again = launch();
		// A fresh splash checks back separately, since the first one has already finished.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertEquals(MenuActivity.class, next(again).getClass());
	}
}
