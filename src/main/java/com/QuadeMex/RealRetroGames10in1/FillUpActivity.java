/*
 * Runs a filling game on the cell grid. A timer pushes all rows down one step and feeds a random
 * row in at the top, while the player moves a gun along the columns and fires a block that sticks
 * just under the lowest lit cell of its column. Rows live both as bit masks in isDelLine and as
 * lit cells, and each change updates both. A shot that fills a row removes it and scores. A block
 * left in row 17, or a shot into a column lit down to row 17 while row 18 is lit, ends the game
 * with a sweep back to the menu.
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

public class FillUpActivity extends AbstractActivity {
	public int [] isDelLine;
	private Gun gun;
	public int iGameOver, jGameOver;
	private int Score;
	/**
	 * timePeriod is the normal tick in ms; timePeriodNow is what the running timer was scheduled
	 * with, a fifth of timePeriod while the down button is held.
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
		// Speed 1 gives 2900 ms per tick, speed 10 gives 2000 ms.
		timePeriod = 3000 - speed * 100;

		// initDisplayBegin and initStart must run before initCounter, since its first tick reads
		// isDelLine at once and its period comes from timePeriodNow.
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
		tvHiScore.setText(String.valueOf(sharedPref.getHiScore(4)));

		final Button btDown = (Button) findViewById(R.id.play_down_btn);
		btDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isPause) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Held down, the tick shrinks to a fifth, e.g. 2900 / 5 = 580 ms. The
						// Timer is replaced because a fixed-rate schedule keeps its period.
						timePeriodNow = timePeriod / 5;						
						btDown.setBackgroundResource(R.drawable.button_clicked);
						timeCounter.cancel();
						initCounter();
						// Returning true keeps this listener receiving the rest of the gesture,
						// including ACTION_UP.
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
		// Scanning from row 17 upward, the first lit cell found is the lowest in the column, so
		// every row below it is unlit. Only when that cell is in row 17 can cell i + 1, row 18,
		// already be lit, which ends the game.
		for (int i = 17; i >= 0; i--) {
			if (cell[i][gun.position].state == 1) {
				if (cell[i + 1][gun.position].state == 1) {
					doGameOver();
				} else {
					cell[i + 1][gun.position].setState(1);
					// OR sets the column bit: a gun at column 2 on mask 1 gives 5 (binary 101).
					isDelLine[i + 1] |= (1 << gun.position);
					// Only the row just filled is tested, so one shot clears at most one row.
					checkDelLine(i + 1);
				}
				return;
			}
		}
		// An empty column takes the block in the top row.
		cell[0][gun.position].setState(1);
		isDelLine[0] |= (1 << gun.position);
		checkDelLine(0);
	}

	@Override
	protected void initCounter() {
		// Schedules moveAll every timePeriodNow ms with no first delay, posting each tick to the
		// UI thread.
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
		// A block still in row 17 ends the game before the shift would carry it to row 18.
		if (isDelLine[17] > 0) {
			doGameOver();
		}
		// Bottom-first copying reads each row before it is overwritten, then redraws all its
		// columns.
		for (int i = 17; i > 0; i--) {
			isDelLine[i] = isDelLine[i - 1];
			for (int j = 0; j < numberJ; j++) {
				if ((isDelLine[i] & (1 << j)) == 0) {
					cell[i][j].setState(-1);
				} else cell[i][j].setState(1);
			}
		}
		Random rd = new Random();
		// nextInt(1023) gives 0 to 1022, so a row fed in is never already full and only shots can
		// complete one.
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

	/**
	 * 1023 means all ten bits are set. A full row is removed by pulling rows i+1 to 17 up one
	 * place, row 17 taking the empty row 18. Each removed row scores 100.
	 */
	private void checkDelLine(int i) {
		if (isDelLine[i] == 1023) {
			playSound(R.raw.delete_line);
			addScore(1);
			// The loop reads index 18, so isDelLine needs at least 19 rows.
			for (int j = i + 1; j < 19; j++) {
				isDelLine[j - 1] = isDelLine[j];
				for (int k = 0; k < numberJ; k++) {
					if ((isDelLine[j - 1] & (1 << k)) == 0) {
						cell[j - 1][k].setState(-1);
					} else cell[j - 1][k].setState(1);
				}
			}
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
						// One cell per 20 ms tick in a snake path: even rows go right, odd rows go
						// left, and stepping off an edge starts the next row at column 0 or 9.
						if (iGameOver % 2 == 0) {
							jGameOver++;
						} else {
							jGameOver--;
						}
						if (jGameOver == numberJ || jGameOver == -1) {
							iGameOver++;
							if (iGameOver % 2 == 0) {
								jGameOver = 0;
							} else {
								jGameOver = 9;
							}
						}
						// Once past the last row, the sweep cancels its timer, closes this
						// activity and opens the menu.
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
		// Pauses before super.onPause, then shows one loaded interstitial and reloads both, as
		// onCreate does.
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
		// Only the first level rows get random masks; lit cells follow the set bits and cells for
		// unset bits stay as they were.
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

	/**
	 * Takes a count of cleared lines, so two lines add 200. Slot 4 holds this game's high score,
	 * the slot the menu shows for its fourth entry.
	 */
	private void addScore(int lines) {
		Score += lines * 100;
		tvScore.setText(String.valueOf(Score));
		if (Score > sharedPref.getHiScore(4)) {
			sharedPref.setHiScore(Score, 4);
			tvHiScore.setText(String.valueOf(sharedPref.getHiScore(4)));
		}
	}
}
