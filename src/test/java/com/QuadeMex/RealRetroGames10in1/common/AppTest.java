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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: from its launcher, through its buttons, with the screens' timers
 * ticking in real time. The timers of every screen a test opens are cancelled after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void hostMedia() {
		// The host creates no MediaPlayer until it is told about media, and sound is on by default.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
		SharedPreferencesManager.getInstance(RuntimeEnvironment.getApplication()).removeAll();
	}

	@After
	public void cancelTimers() throws IllegalAccessException {
		for (ActivityController<? extends Activity> controller : opened) {
			Activity activity = controller.get();
			for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					field.setAccessible(true);
					if (field.getType() == Timer.class && field.get(activity) != null) {
						((Timer) field.get(activity)).cancel();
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

	/**
	 * The screen that was started last, built from the intent it was started with. A screen that
	 * finished on the way goes through its pause and destroy, as on the phone.
	 */
	protected Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		if (from.isFinishing()) {
			controller(from).pause().stop().destroy();
		}
		return open(intent);
	}

	/** The user leaves the screen, as for another app. */
	protected void leave(Activity activity) {
		controller(activity).pause();
	}

	private ActivityController<? extends Activity> controller(Activity activity) {
		for (ActivityController<? extends Activity> controller : opened) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		throw new AssertionError("not opened here: " + activity);
	}

	protected Activity open(Intent intent) {
		try {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			opened.add(controller);
			return controller.setup().get();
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

	/** From the menu: rotate to game number {@code game} (1 Tetris .. 5 Del It), set speed and level, start. */
	protected Activity play(int game, int speed, int level) {
		Activity menu = menu();
		for (int i = 1; i < game; i++) {
			press(menu, R.id.play_rotate_btn);
		}
		for (int i = 1; i < speed; i++) {
			press(menu, R.id.play_up_btn);
		}
		for (int i = 1; i < level; i++) {
			press(menu, R.id.play_right_btn);
		}
		press(menu, R.id.play_start_btn);
		return next(menu);
	}

	protected static void press(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	protected static void touch(Activity activity, int id, int action) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the timers tick for a while, running what they post. */
	protected static void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			sleep(5);
			idle();
		}
	}

	protected static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(5);
			idle();
		}
	}

	/** Runs the next task that a timer posts, and only that one. */
	protected static void step() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 20000;
		while (looper.isIdle()) {
			assertTrue("no tick came", System.currentTimeMillis() < end);
			sleep(1);
		}
		looper.runOneTask();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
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

	/** An asset picture as the board shows it. */
	protected static String picture(Activity activity, String name) throws IOException {
		StringBuilder all = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(name)))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				all.append(line.replace('0', '#').replaceAll("[^#]", ".")).append('\n');
			}
		}
		return all.toString();
	}

	/** Sets row i of a game's board and its bit mask to {@code bits}, bit j for column j. */
	protected static void setRow(Activity activity, int[] mask, int i, int bits) {
		mask[i] = bits;
		for (int j = 0; j < AbstractActivity.numberJ; j++) {
			((AbstractActivity) activity).cell[i][j].setState((bits & (1 << j)) != 0 ? 1 : -1);
		}
	}

	protected static void light(Activity activity, int i, int j) {
		cell(activity, i, j).setState(1);
	}

	protected static Cell cell(Activity activity, int i, int j) {
		return ((AbstractActivity) activity).cell[i][j];
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void setField(Object owner, String name, Object value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
