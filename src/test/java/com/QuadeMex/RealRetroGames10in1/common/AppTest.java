package com.QuadeMex.RealRetroGames10in1.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.QuadeMex.RealRetroGames10in1.R;
import com.QuadeMex.RealRetroGames10in1.entity.Cell;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: from its launcher, through its buttons, with the games' timers
 * ticking in real time. Every screen a test opens has its timers cancelled afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private final List<Activity> opened = new ArrayList<>();

	@Before
	public void hostMedia() {
		// The host creates no MediaPlayer until it is told about media, and sound is on by default.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
		SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).removeAll();
	}

	@After
	public void cancelTimers() throws IllegalAccessException {
		for (Activity activity : opened) {
			for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.getType() == Timer.class) {
						field.setAccessible(true);
						Timer timer = (Timer) field.get(activity);
						if (timer != null) {
							timer.cancel();
						}
					}
				}
			}
		}
	}

	/** The activity that the manifest's launcher names, started as the phone starts it. */
	protected Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The screen that {@code from} started last, built from the intent it started. */
	protected Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return open(intent);
	}

	protected Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			opened.add(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** From the launcher through the splash to the menu. */
	protected Activity menu() {
		Activity splash = launch();
		press(splash, R.id.play_start_btn);
		return next(splash);
	}

	protected static void press(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void touch(Activity activity, int id, int action) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the timers tick for a while, running what they post. */
	protected static void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			sleep();
		}
	}

	protected static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Row i of the board: '#' lit, '.' empty. */
	protected static String row(Activity activity, int i) {
		StringBuilder line = new StringBuilder();
		for (Cell cell : ((AbstractActivity) activity).cell[i]) {
			line.append(cell.state == -1 ? '.' : '#');
		}
		return line.toString();
	}

	protected static String board(Activity activity) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < AbstractActivity.numberI; i++) {
			all.append(row(activity, i)).append('\n');
		}
		return all.toString();
	}
}
