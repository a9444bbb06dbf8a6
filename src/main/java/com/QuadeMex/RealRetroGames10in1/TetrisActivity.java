/*
 * Runs a falling-block game on the shared grid, where cell state -1 is empty, 0 is the falling
 * block and 1 is a fixed block. A fixed-rate timer moves the active block down one row per tick.
 * When it can't move, newBlock locks it into the grid and records its columns in the isDelLine
 * bitmasks. checkDelLine then clears and scores full rows, and the previewed piece spawns. A spawn
 * onto fixed cells ends the game with a snake-fill animation before the menu returns.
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
import com.QuadeMex.RealRetroGames10in1.common.ShapeBlock;
import com.QuadeMex.RealRetroGames10in1.entity.Block;
import com.QuadeMex.RealRetroGames10in1.entity.PointCell;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TetrisActivity extends AbstractActivity {

	private Block block = null;
	private int timePeriod;
	private int timePeriodNow;
	/**
	 * -1 until the first spawn, which then uses Block's no-argument constructor. After that it
	 * holds the 0..6 shape index shown in the preview.
	 */
	private int nextBlock = -1;
	private int Score;
	/**
	 * One int per row, with bit j set when column j holds a fixed block; 1023, with the low ten
	 * bits set, marks a full row.
	 */
	public int[] isDelLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		Intent intent = getIntent();
		level = intent.getIntExtra("LEVEL", 1);
		speed = intent.getIntExtra("SPEED", 1);
		// Tick period in ms: speed 1 gives 600 and speed 5 gives 400.
		timePeriod = 650 - speed * 50;
		initBasicView();
		initView();
		initScreen();
		// Must run before initStart, because newBlock calls checkDelLine, which reads the
		// isDelLine array created here.
		initDisplayBegin();
		initStart();
		initCounter();
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams adParams = 
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addContentView(mAdView, adParams);
        AdRequest request = new AdRequest.Builder().build();
		mAdView.loadAd(request);
		
		//Show Ad
		boolean showDone = false;
		if (SplashActivity.interstitial != null && SplashActivity.interstitial.isLoaded()) {
		    SplashActivity.interstitial.show();
		    showDone = true;
		}
		if (!showDone && SplashActivity.interstitial2 != null && SplashActivity.interstitial2.isLoaded()) {
			SplashActivity.interstitial2.show();
		}
		
		//Set
		SplashActivity.interstitial = new com.google.android.gms.ads.InterstitialAd(this);
		SplashActivity.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		com.google.android.gms.ads.AdRequest request2 = new com.google.android.gms.ads.AdRequest.Builder().build();
		SplashActivity.interstitial.loadAd(request2);
		
		SplashActivity.interstitial2 = new com.google.android.gms.ads.InterstitialAd(this);
		SplashActivity.interstitial2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		com.google.android.gms.ads.AdRequest request3 = new com.google.android.gms.ads.AdRequest.Builder().build();
		SplashActivity.interstitial2.loadAd(request3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_left_btn:
			// checkCanMove runs first, so a blocked sideways move leaves the block where it is.
			if (!isPause && checkCanMove(0, -1))
				moveBlock(0, -1);
			break;
		case R.id.play_right_btn:
			if (!isPause && checkCanMove(0, 1))
				moveBlock(0, 1);
			break;
		case R.id.play_rotate_btn:
			if (!isPause) {
				playSound(R.raw.block_move);
				// rotateBlock receives the whole grid and returns the grid to use from then on.
				cell = block.rotateBlock(cell);
			}
			break;
		case R.id.play_start_btn:
			if (isPause) {
				doResume();
			} else {
				doPause();
			}
			break;
		case R.id.play_mute_btn:
			changeSoundMode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		tvHiScore.setText(String.valueOf(sharedPref.getHiScore(1)));
		final Button btDown = (Button) findViewById(R.id.play_down_btn);
		btDown.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (!isPause) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// A Timer's period can't be changed, so the timer is cancelled and
						// scheduled again at a fifth of the period, e.g. 600 to 120 ms at speed 1.
						timePeriodNow = timePeriod / 5;
						btDown.setBackgroundResource(R.drawable.button_clicked);
						timeCounter.cancel();
						initCounter();
						handled = true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						btDown.setBackgroundResource(R.drawable.button);
						// Releasing the button restores the normal period in the same way.
						timePeriodNow = timePeriod;
						timeCounter.cancel();
						initCounter();
					}
				}
				return handled;
			}
		});
	}

	private void initStart() {
		timePeriodNow = timePeriod;
		newBlock();
		Score = 0;
	}

	protected void initCounter() {
		timeCounter = new Timer();
		// With zero delay the first step runs at once. Each tick moves the block down one row or,
		// if it is blocked, locks it and spawns the next block.
		timeCounter.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (checkCanMove(1, 0)) {
							moveBlock(1, 0);
						} else {
							newBlock();
						}
					}
				});
			}
		}, 0, timePeriodNow);
	}

	private void moveBlock(int changeI, int changeJ) {
		// All old cells are cleared before any new one is drawn, so cells shared by the old and
		// new positions end up lit rather than erased.
		for (int i = 0; i < block.cell.size(); i++) {
			PointCell point = block.cell.get(i);
			// Cells in rows above the grid (i < 0) are tracked but not drawn.
			if (point.i >= 0)
				cell[point.i][point.j].setState(-1);
		}
		for (int i = 0; i < block.cell.size(); i++) {
			PointCell point = block.cell.get(i);
			point.i += changeI;
			point.j += changeJ;
			block.cell.set(i, point);
			if (point.i >= 0)
				cell[point.i][point.j].setState(0);
		}
		// The offsets add up to the block's total movement since it spawned.
		block.changeI += changeI;
		block.changeJ += changeJ;
	}

	private boolean checkCanMove(int changeI, int changeJ) {
		for (int i = 0; i < block.cell.size(); i++) {
			int pointI = block.cell.get(i).i;
			int pointJ = block.cell.get(i).j;
			pointI += changeI;
			pointJ += changeJ;
			// Leaving the bottom or either side blocks the move. A cell above the top is allowed
			// so a new block can enter. Only fixed cells (state 1) collide, never the block's own
			// state-0 cells.
			if (pointI >= numberI || pointJ < 0 || pointJ >= numberJ)
				return false;
			if (pointI < 0)
				continue;
			if (cell[pointI][pointJ].state == 1)
				return false;
		}
		return true;
	}

	private void newBlock() {		
		if (block != null) {
			for (int i = 0; i < block.cell.size(); i++) {
				if (block.cell.get(i).i >= 0) {
					cell[block.cell.get(i).i][block.cell.get(i).j].setState(1);
					// Each locked cell adds its column bit to the row mask; for example, column 3
					// adds 8.
					isDelLine[block.cell.get(i).i] += (1 << block.cell.get(i).j);
				}
			}
		}
		// Runs on every spawn, including the first, when no block has been locked yet.
		checkDelLine();
		if (nextBlock == -1) {
			block = new Block();
		} else {
			block = new Block(nextBlock);
		}
		// The next shape is chosen now and shown in the 4x4 preview. The preview is cleared first
		// because shapes have different side lengths.
		nextBlock = new Random().nextInt(7);

		playSound(R.raw.block_rotate);

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				cellNextBlock[i][j].setState(-1);
			}
		}
		for (int i = 0; i < ShapeBlock.nSide[nextBlock]; i++)
			for (int j = 0; j < ShapeBlock.nSide[nextBlock]; j++) {
				if (ShapeBlock.getBlock(nextBlock, 0)[i][j] == 1)
					cellNextBlock[i][j].setState(1);
			}

		// If any visible cell of the new block lands on a fixed cell, the game ends. Cells drawn
		// before that overlap stay shown.
		for (int i = 0; i < block.cell.size(); i++) {
			if (block.cell.get(i).i >= 0) {
				if (cell[block.cell.get(i).i][block.cell.get(i).j].state == 1) {
					doGameOver();
					break;
				} else {
					cell[block.cell.get(i).i][block.cell.get(i).j].setState(0);
				}
			}
		}
	}

	private void checkDelLine() {
		// d is the first full row and c the last of the full rows that follow it. If none is full,
		// d stays 19 and c stays 0, so d > c. The rows from d to c are removed as one block,
		// scoring 100 per row; full rows 17 to 19 give 300. Full rows further down go in the next
		// check.
		int d = 19;
		int c = 0;
		for (int i = 0; i < numberI; i++) {
			if (isDelLine[i] == 1023) {
				d = i;
				break;
			}
		}
		for (int i = d; i < numberI && isDelLine[i] == 1023; i++) {
			c = i;
		}
		if (d > c) {
			return;
		}
		Score += (c - d + 1) * 100;
		tvScore.setText(String.valueOf(Score));
		if (Score > sharedPref.getHiScore(1)) {
			sharedPref.setHiScore(Score, 1);
			tvHiScore.setText(String.valueOf(sharedPref.getHiScore(1)));
		}

		// Each row from c up to the top copies the row c-d+1 above it. For d=17 and c=18, row 18
		// takes row 16, row 17 takes row 15, and rows 0 and 1 become empty. The bitmasks and cell
		// states move together.
		for (int i = c; i >= 0; i--) {
			if (i - (c - d) - 1 >= 0) {
				isDelLine[i] = isDelLine[i - (c - d) - 1];
			} else {
				isDelLine[i] = 0;
			}
			for (int j = 0; j < numberJ; j++) {
				if (i - (c - d) - 1 >= 0) {
					cell[i][j].setState(cell[i - (c - d) - 1][j].state);
				}else
					cell[i][j].setState(-1);
			}
		}
		playSound(R.raw.delete_line);
		// Runs again on the shifted grid and stops only when no full row remains.
		checkDelLine();
	}

	private void initDisplayBegin() {
		isDelLine = new int[numberI];
		for (int i = 0; i < numberI; i++)
			isDelLine[i] = 0;
		// Prefills the bottom level-1 rows: level 1 fills none and level 3 fills rows 19 and 18.
		// nextInt(1023) yields 0..1022, so a prefilled row is never full.
		for (int i = 19; i > 19 - level + 1; i--) {
			Random rd = new Random();
			isDelLine[i] = rd.nextInt(1023);
			for (int j = 0; j < numberJ; j++) {
				if ((isDelLine[i] & (1 << j)) != 0) {
					cell[i][j].setState(1);
				}
			}
		}
	}

	public int iGameOver;
	public int jGameOver;

	private void doGameOver() {
		doPause();
		isGameOver = true;
		playSound(R.raw.bigboom);

		// Fills the grid in a snake, one cell every 20 ms: even rows left to right, odd rows right
		// to left.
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
						if (iGameOver % 2 == 0)
							jGameOver++;
						else
							jGameOver--;
						// Stepping past either edge moves to the next row, starting at column 0 or
						// 9 depending on its parity; for example, row 0 ends at j = 10, which
						// gives row 1, column 9.
						if (jGameOver == numberJ || jGameOver == -1) {
							iGameOver++;
							if (iGameOver % 2 == 0)
								jGameOver = 0;
							else
								jGameOver = 9;
						}
						// Once past the last row, the timer stops and the menu opens.
						if (iGameOver == numberI) {
							timeCounter.cancel();
							finish();
							startActivityWithNextAnimation(new Intent(context,
									MenuActivity.class));
						} else {
							cell[iGameOver][jGameOver].setState(1);
						}
					}
				});
			}
		}, 0, 20);
	}

	@Override
	protected void onPause() {
		// Pauses the game, then shows and reloads an interstitial in the same way as onCreate.
		doPause();
		super.onPause();
		boolean showDone = false;
		if (SplashActivity.interstitial.isLoaded()) {
		    SplashActivity.interstitial.show();
		    showDone = true;
		}
		if (!showDone && SplashActivity.interstitial2.isLoaded()) {
			SplashActivity.interstitial2.show();
		}
		SplashActivity.interstitial = new com.google.android.gms.ads.InterstitialAd(this);
		SplashActivity.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		com.google.android.gms.ads.AdRequest request2 = new com.google.android.gms.ads.AdRequest.Builder().build();
		SplashActivity.interstitial.loadAd(request2);
		
		SplashActivity.interstitial2 = new com.google.android.gms.ads.InterstitialAd(this);
		SplashActivity.interstitial2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		com.google.android.gms.ads.AdRequest request3 = new com.google.android.gms.ads.AdRequest.Builder().build();
		SplashActivity.interstitial2.loadAd(request3);
	}
}
