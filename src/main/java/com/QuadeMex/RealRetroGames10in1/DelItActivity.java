/*
 * Runs a falling-rows shooting game on the shared cell grid. A timer pushes every row one step
 * down and feeds a random row in at the top, while the player moves a gun along the columns and
 * shoots away the lowest lit cell in its column. Each row is kept twice, as a bit mask in
 * isDelLine (bit j is column j) and as lit cells, and each change writes both. Timer ticks are
 * posted to the UI thread. When a block is left in the last row, a 20 ms sweep lights the grid and
 * the menu opens.
 */
package com.QuadeMex.RealRetroGames10in1;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.QuadeMex.RealRetroGames10in1.common.AbstractActivity;
import com.QuadeMex.RealRetroGames10in1.entity.Gun;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DelItActivity extends AbstractActivity {
	/**
	 * Row masks indexed like cell rows. They are sized numberI in initDisplayBegin, and moveAll
	 * reads index 18, so numberI must be at least 19.
	 */
	public int [] isDelLine;
	private Gun gun;
	public int iGameOver, jGameOver;
	private int Score;
	/**
	 * timePeriod is the normal tick in ms for the chosen speed; timePeriodNow is the period the
	 * running timer was scheduled with, a fifth of that while the down button is held.
	 */
	private int timePeriod, timePeriodNow;

	/**---------------------------------------------------------------
	 * Application Override Methods
	 * --------------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		// Init
		Intent intent = getIntent();
		level = intent.getIntExtra("LEVEL", 1);
		speed = intent.getIntExtra("SPEED", 1);
		// Speed 1 gives 1700 ms per tick, speed 10 gives 800 ms.
		timePeriod = 1800 - speed * 100;

		// Order matters: initDisplayBegin builds isDelLine and initStart sets timePeriodNow before
		// initCounter, whose first tick runs at once; a period of zero would make
		// scheduleAtFixedRate throw.
		initBasicView();
		initView();
		initScreen();
		initDisplayBegin();
		initStart();
		initCounter();
		initAdView();
		
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mAdView.setAdSize(AdSize.BANNER);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		addContentView(mAdView, params);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		boolean isInterstitialSucess = false;
		// Shows whichever of the two interstitials has loaded, then replaces both and starts
		// loading the next pair. Both are unassigned until the splash screen has run.
		if (SplashActivity.interstitial != null && SplashActivity.interstitial.isLoaded()) {
			isInterstitialSucess = true;
			SplashActivity.interstitial.show();
		}
		
		if (!isInterstitialSucess && SplashActivity.interstitial2 != null && SplashActivity.interstitial2.isLoaded()) {
			SplashActivity.interstitial2.show();
		}
		SplashActivity.interstitial = new InterstitialAd(this);
		SplashActivity.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		SplashActivity.interstitial.loadAd(adRequest);
		
		SplashActivity.interstitial2 = new InterstitialAd(this);
		SplashActivity.interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		SplashActivity.interstitial2.loadAd(adRequest);

	}

	/**---------------------------------------------------------------
	 * Callback Methods
	 * --------------------------------------------------------------*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_left_btn:
			if (!isPause)
				gun.moveGun(cell, -1);
			break;
		case R.id.play_right_btn:
			if (!isPause)
				gun.moveGun(cell, 1);
			break;
		case R.id.play_rotate_btn:
			if (!isPause) {
				doGun();
				playSound(R.raw.block_move);
			}
			break;
		case R.id.play_start_btn:
			if (isPause)
				doResume();
			else doPause();
			break;
		case R.id.play_mute_btn:
			changeSoundMode();
			break;
		}
	}

	/**---------------------------------------------------------------
	 * Init Methods
	 * --------------------------------------------------------------*/
	@Override
	protected void initView() {
		tvHiScore.setText(String.valueOf(sharedPref.getHiScore(5)));

		final Button btDown = (Button) findViewById(R.id.play_down_btn);
		btDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isPause) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// A fixed-rate Timer cannot change its period, so speeding up means
						// cancelling it and scheduling a new one; at speed 1 the held period is
						// 1700 / 5 = 340 ms.
						timePeriodNow = timePeriod / 5;						
						btDown.setBackgroundResource(R.drawable.button_clicked);
						timeCounter.cancel();
						initCounter();
						// Returning true claims the gesture, so this listener also receives the
						// matching ACTION_UP.
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						btDown.setBackgroundResource(R.drawable.button);
						timePeriodNow = timePeriod;
						timeCounter.cancel();
						initCounter();
					}
				}
				return false;
			}
		});
	}

	private void initStart() {
		timePeriodNow = timePeriod;
		gun = new Gun(cell);
		Score = 0;
	}

	private void doGun() {
		// Scans the gun's column from row 17 up to row 0 and clears only the first lit cell found,
		// the one nearest the bottom; an empty column scores nothing.
		for (int i = 17; i >= 0; i--) {
			if (cell[i][gun.position].state == 1) {
				cell[i][gun.position].setState(-1);
				// The bit is set whenever its cell is lit, so subtracting clears it: a gun at
				// column 3 on mask 10 (binary 1010) leaves 2.
				isDelLine[i] -= (1 << gun.position);
				addScore(10);
				break;
			}
		}
	}

	@Override
	protected void initCounter() {
		// Runs moveAll every timePeriodNow ms with no first delay, handing each tick to the UI
		// thread so it never runs alongside the click handlers.
		timeCounter = new Timer();
		timeCounter.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						moveAll();
					}
				});
			}
		}, 0, timePeriodNow);
	}

	private void moveAll() {
		// Checked before shifting: a block still in row 17 ends the game instead of being moved
		// down to row 18.
		if (isDelLine[17] > 0) {
			doGameOver();
		}
		// Copies each row from the one above, bottom first so no row is overwritten before it is
		// read, and redraws every column lit or unlit.
		for (int i = 17; i > 0; i--) {
			isDelLine[i] = isDelLine[i - 1];
			for (int j = 0; j < numberJ; j++) {
				if ((isDelLine[i] & (1 << j)) == 0) {
					cell[i][j].setState(-1);
				} else cell[i][j].setState(1);
			}
		}
		Random rd = new Random();
		// nextInt(1023) yields 0 to 1022, so a new row can be empty but never has all ten low bits
		// set.
		isDelLine[0] = rd.nextInt(1023);
		for (int j = 0; j < numberJ; j++) {
			if ((isDelLine[0] & (1 << j)) != 0) {
				cell[0][j].setState(1);
			} else cell[0][j].setState(-1);
		}
		if (isDelLine[18] > 0) {
			doGameOver();
		}
	}

	private void doGameOver() {
		doPause();
		isGameOver = true;
		playSound(R.raw.bigboom);
		iGameOver = 0;
		jGameOver = 0;
		timeCounter = new Timer();
		cell[iGameOver][jGameOver].setState(1);
		timeCounter.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Walks the grid like a snake, one cell per 20 ms tick: even rows left to
						// right, odd rows right to left, lighting each cell it reaches.
						if (iGameOver % 2 == 0) {
							jGameOver++;
						} else {
							jGameOver--;
						}
						// Stepping off either edge moves to the next row, starting it at column 0
						// or 9 according to its direction.
						if (jGameOver == numberJ || jGameOver == -1) {
							iGameOver++;
							if (iGameOver % 2 == 0) {
								jGameOver = 0;
							} else {
								jGameOver = 9;
							}
						}
						if (iGameOver == numberI) {
							timeCounter.cancel();
							finish();
							Intent intent = new Intent(context, MenuActivity.class);
							startActivityWithNextAnimation(intent);
							return;
						}
						cell[iGameOver][jGameOver].setState(1);
					}
				});
			}
		}, 0, 20);
	}

	/**---------------------------------------------------------------
	 * Other Methods
	 * --------------------------------------------------------------*/

	@Override
	protected void onPause() {
		// Pauses the game before super.onPause, then runs the same interstitial show-and-reload
		// rotation as onCreate.
		doPause();
		super.onPause();
		
		boolean isInterstitialSucess = false;
		if (SplashActivity.interstitial.isLoaded()) {
			isInterstitialSucess = true;
			SplashActivity.interstitial.show();
		}
		
		if (!isInterstitialSucess && SplashActivity.interstitial2.isLoaded()) {
			SplashActivity.interstitial2.show();
		}
		SplashActivity.interstitial = new InterstitialAd(this);
		SplashActivity.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		SplashActivity.interstitial.loadAd(adRequest);
		
		SplashActivity.interstitial2 = new InterstitialAd(this);
		SplashActivity.interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		SplashActivity.interstitial2.loadAd(adRequest);
	}

	private void initDisplayBegin() {
		isDelLine = new int[numberI];
		for (int i = 0; i < numberI; i++) {
			isDelLine[i] = 0;
		}
		// Prefills the first level rows with random masks, lighting the set bits. For example,
		// level 3 fills rows 0, 1 and 2. Cells for unset bits are not touched.
		for (int i = 0; i < level; i++) {
			Random rd = new Random();
			isDelLine[i] = rd.nextInt(1023);
			for (int j = 0; j < numberJ; j++) {
				if ((isDelLine[i] & (1 << j)) != 0) {
					cell[i][j].setState(1);
				}
			}
		}		
	}

	private void addScore(int points) {
		Score += points;
		tvScore.setText(String.valueOf(Score));
		// High scores are kept per game slot; this game uses slot 5, the one the menu shows for
		// its fifth entry.
		if (Score > sharedPref.getHiScore(5)) {
			sharedPref.setHiScore(Score, 5);
			tvHiScore.setText(String.valueOf(sharedPref.getHiScore(5)));
		}
	}
}
