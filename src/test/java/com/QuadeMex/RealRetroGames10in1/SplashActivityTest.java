package com.QuadeMex.RealRetroGames10in1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.QuadeMex.RealRetroGames10in1.common.AppTest;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SplashActivityTest extends AppTest {

	@Test
	public void splashBlinksItsPictureAndAnyButtonOpensTheMenu() throws IOException {
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		StringBuilder picture = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(splash.getAssets().open("splash.txt")))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				picture.append(line.replace('0', '#').replaceAll("[^#]", ".")).append('\n');
			}
		}
		await("the splash picture", () -> board(splash).equals(picture.toString()));
		await("the blank beat", () -> !board(splash).contains("#"));

		press(splash, R.id.play_rotate_btn);
		assertTrue(splash.isFinishing());
		assertEquals(MenuActivity.class, next(splash).getClass());

		Activity again = launch();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MenuActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
