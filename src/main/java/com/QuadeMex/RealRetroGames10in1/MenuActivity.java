/*
 * Shows the game-select screen. A 400 ms timer animates a preview of the chosen game by drawing
 * four grid frames read from asset text files in turn. The buttons set speed and level from 1 to
 * 10, cycle through five games and start the chosen one. gameIndexNow ties three lookups together:
 * classGame for the activity, high-score slot gameIndexNow + 1 and asset files named after
 * gameIndexNow + 1. Level and speed reach the game as LEVEL and SPEED intent extras.
 */
package com.QuadeMex.RealRetroGames10in1;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.QuadeMex.RealRetroGames10in1.common.AbstractActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity extends AbstractActivity {
	//Variable
	private Class[] classGame;

	/**
	 * gameIndexNow runs 0 to 4; mapIndexNow runs 0 to 3 and names the next preview frame to draw.
	 */
	private int gameIndexNow;
	private int mapIndexNow;

	/**---------------------------------------------------------------
	 * Application Override Methods
	 * --------------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Variable
		classGame = new Class[5];
		// Index i maps to high-score slot i + 1 and preview files (i + 1)_m.txt.
		classGame[0] = TetrisActivity.class;
		classGame[1] = RaceActivity.class;
		classGame[2] = SnakeActivity.class;
		classGame[3] = FillUpActivity.class;
		classGame[4] = DelItActivity.class;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		// Init
		speed = 1;
		level = 1;

		initBasicView();
		initView();
		initScreen();
		initAdView();
		// Both indexes are set before initCounter because its first tick draws at once.
		mapIndexNow = 0;
		gameIndexNow = 0;
		initCounter();
		
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mAdView.setAdSize(AdSize.BANNER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		addContentView(mAdView, params);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	/**---------------------------------------------------------------
	 * Callback Methods
	 * --------------------------------------------------------------*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_up_btn:
			if (speed < 10) {
				speed++;
				tvSpeed.setText(String.valueOf(speed));
			}
			break;
		case R.id.play_down_btn:
			if (speed > 1) {
				speed--;
				tvSpeed.setText(String.valueOf(speed));
			}
			break;
		case R.id.play_left_btn:
			if (level > 1) {
				level--;
				tvLevel.setText(String.valueOf(level));
			}
			break;
		case R.id.play_right_btn:
			if (level < 10) {
				level++;
				tvLevel.setText(String.valueOf(level));
			}
			break;
		case R.id.play_rotate_btn:
			// Wraps from the fifth game back to the first. Resetting mapIndexNow and rescheduling
			// with no delay restarts the preview at frame 1 straight away.
			gameIndexNow = (gameIndexNow + 1) % 5;
			tvHiScore.setText(String.valueOf(sharedPref.getHiScore(gameIndexNow + 1)));
			mapIndexNow = 0;
			timeCounter.cancel();
			initCounter();
			break;
		case R.id.play_start_btn:
			// The menu closes itself before opening the game.
			finish(); 
			Intent intent = new Intent(context, classGame[gameIndexNow]);
			intent.putExtra("LEVEL", level);
			intent.putExtra("SPEED", speed);
			startActivityWithNextAnimation(intent);
			break;
		}
	}

	/**---------------------------------------------------------------
	 * Init Methods
	 * --------------------------------------------------------------*/
	@Override
	protected void initView() {
		tvHiScore.setText(String.valueOf(sharedPref.getHiScore(1)));
	}

	private void displayMap(int indexGame, int indexMap) {
		// An IOException, such as a missing asset, ends drawing quietly and keeps the rows already
		// set.
		try {
			// Game 4 with map 2 opens the asset 4_2.txt.
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(String.valueOf(indexGame) 
					+ "_" + String.valueOf(indexMap) + ".txt")));
			String mLine = reader.readLine();

			int i = 0;
			// Reads at most numberI lines. Each line must have at least numberJ characters: a '0'
			// lights the cell and any other character clears it.
			while (mLine != null && i < numberI) {
				for (int j = 0; j < numberJ; j++) {
					if (mLine.charAt(j) == '0') {
						cell[i][j].setState(1);
					} else {
						cell[i][j].setState(-1);
					}
				}
				mLine = reader.readLine();
				i++;
			}
			reader.close();
		} catch (IOException e) {

		}
	}

	@Override
	protected void initCounter() {
		timeCounter = new Timer();
		timeCounter.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						displayMap(gameIndexNow + 1, mapIndexNow + 1);
						// Draws the frame, then advances, so frames cycle 1, 2, 3, 4, 1.
						mapIndexNow = (mapIndexNow + 1) % 4;
					}
				});
			}
		}, 0, 400);
		// Closes the menu when the app runs under any other package name.
		if (!getPackageName().equals("com.QuadeMex.RealRetroGames10in1")) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// For the back button to destroy the Activity
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
			// volume control using the hardware keys
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		}

		// Other keys fall through to the default handling.
		return false;
	}

}
