/*
 * Runs the snake game on the shared cell grid, where body cells have state 1, free cells -1 and
 * the food cell blinks under its own 200 ms timer. Button presses only record a direction; the
 * movement Timer calls moveSnake on each tick, which either ends the game, grows the snake onto
 * the food and places new food, or moves it one cell. Each food eaten adds 100 points, and hitting
 * the speed's target restarts the activity one speed higher with the score carried over. Holding
 * the boost button reschedules the tick at a third of its period, and a crash plays a sweep
 * animation before returning to MenuActivity.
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
import com.QuadeMex.RealRetroGames10in1.entity.PointCell;
import com.QuadeMex.RealRetroGames10in1.entity.Snake;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SnakeActivity extends AbstractActivity {
    // Row and column offsets for the directions up, right, down, left
    public static final int[] changeI = {-1, 0, 1, 0};
    public static final int[] changeJ = {0, 1, 0, -1};
    /**
     * Cursor of the game-over sweep; iGameOver is the row and jGameOver the column.
     */
    public int iGameOver;
    /**
     * Row and column of the current food cell, set by makeNewPoint and read by moveSnake and the
     * blink timer.
     */
    public int iPoint;
    public int jGameOver;
    public int jPoint;
    private Snake snake = null;
    private int Score = 0;
    private int timePeriod = 0;
    private int timePeriodNow = 0;
    /**
     * Blink timer for the food cell. It is separate from timeCounter, so pausing does not stop it;
     * onDestroy cancels it.
     */
    private Timer timerFlash = null;
    // The direction of the last move, which a press may not reverse. The snake starts heading right.
    private int lastDirection = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        Intent intent = getIntent();
        this.level = intent.getIntExtra("LEVEL", 1);
        this.speed = intent.getIntExtra("SPEED", 1);
        this.Score = intent.getIntExtra("SCORE", 0);
        // 550 - 50 * speed: speed 1 moves every 500 ms, speed 10 every 50 ms.
        this.timePeriod = 550 - (this.speed * 50);
        initBasicView();
        initView();
        initScreen();
        // initStart creates the snake that the tick reads and sets timePeriodNow, which must be
        // nonzero before initCounter schedules with it.
        initStart();
        initCounter();
        initAdView();
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addContentView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        boolean shown = false;
        if (SplashActivity.interstitial != null && SplashActivity.interstitial.isLoaded()) {
            SplashActivity.interstitial.show();
            shown = true;
        }
        if (!shown && SplashActivity.interstitial2 != null && SplashActivity.interstitial2.isLoaded()) {
            SplashActivity.interstitial2.show();
        }
        SplashActivity.interstitial = new InterstitialAd(this);
        SplashActivity.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        SplashActivity.interstitial.loadAd(new AdRequest.Builder().build());
        SplashActivity.interstitial2 = new InterstitialAd(this);
        SplashActivity.interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        SplashActivity.interstitial2.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_up_btn:
                if (!this.isPause) {
                    // The codes 0 to 3 index changeI and changeJ: up, right, down, left.
                    changeDiretion(0);
                    return;
                }
                return;
            case R.id.play_start_btn:
                if (this.isPause) {
                    doResume();
                    return;
                } else {
                    doPause();
                    return;
                }
            case R.id.play_left_btn:
                if (!this.isPause) {
                    changeDiretion(3);
                    return;
                }
                return;
            case R.id.play_right_btn:
                if (!this.isPause) {
                    changeDiretion(1);
                    return;
                }
                return;
            case R.id.play_down_btn:
                if (!this.isPause) {
                    changeDiretion(2);
                    return;
                }
                return;
            case R.id.play_mute_btn:
                changeSoundMode();
                return;
            default:
                return;
        }
    }

    @Override
    protected void initView() {
        this.tvHiScore.setText(String.valueOf(this.sharedPref.getHiScore(3)));
        this.tvScore.setText(String.valueOf(this.Score));
        final Button btRotate = (Button) findViewById(R.id.play_rotate_btn);
        btRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!SnakeActivity.this.isPause) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A press of the boost button also starts a snake that has not moved yet,
                        // heading right.
                        if (SnakeActivity.this.snake.direction == -1) {
                            SnakeActivity.this.snake.direction = 1;
                        }
                        // The tick drops to a third while held, e.g. 500 to 166 ms at speed 1. The
                        // Timer is rebuilt because its period is fixed once scheduled, and
                        // returning true on ACTION_DOWN lets the listener receive ACTION_UP.
                        SnakeActivity.this.timePeriodNow = SnakeActivity.this.timePeriod / 3;
                        btRotate.setBackgroundResource(R.drawable.button_clicked);
                        SnakeActivity.this.timeCounter.cancel();
                        SnakeActivity.this.initCounter();
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        btRotate.setBackgroundResource(R.drawable.button);
                        SnakeActivity.this.timePeriodNow = SnakeActivity.this.timePeriod;
                        SnakeActivity.this.timeCounter.cancel();
                        SnakeActivity.this.initCounter();
                        return false;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    private void initStart() {
        this.timePeriodNow = this.timePeriod;
        this.snake = new Snake();
        // Paints each starting body cell before food is placed, so makeNewPoint sees them as
        // taken.
        for (int i = 0; i < this.snake.cell.size(); i++) {
            this.cell[this.snake.cell.get(i).i][this.snake.cell.get(i).j].setState(1);
        }
        makeNewPoint();
        // Makes the food cell blink
        this.timerFlash = new Timer();
        // Every 200 ms the food cell flips between 1 and -1. makeNewPoint leaves it at 0, so the
        // first tick lights it. Because food can read 1, moveSnake tells food from body by
        // comparing with iPoint and jPoint.
        this.timerFlash.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                SnakeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SnakeActivity.this.cell[SnakeActivity.this.iPoint][SnakeActivity.this.jPoint].state == 1) {
                            SnakeActivity.this.cell[SnakeActivity.this.iPoint][SnakeActivity.this.jPoint].setState(-1);
                        } else {
                            SnakeActivity.this.cell[SnakeActivity.this.iPoint][SnakeActivity.this.jPoint].setState(1);
                        }
                    }
                });
            }
        }, 0, 200);
    }

    @Override
    protected void initCounter() {
        this.timeCounter = new Timer();
        this.timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                SnakeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A negative direction leaves the snake in place while ticks keep running;
                        // changeDiretion and the boost button replace -1 with 1.
                        if (SnakeActivity.this.snake.direction >= 0) {
                            SnakeActivity.this.moveSnake(SnakeActivity.this.snake.direction);
                        }
                    }
                });
            }
        }, 0, this.timePeriodNow);
    }

    private void changeDiretion(int directionMove) {
        // The first press always starts the snake heading right, whatever was pressed. After that,
        // a difference of 2 from the last move is a reversal into its own body and is ignored.
        if (this.snake.direction == -1) {
            this.snake.direction = 1;
        } else if (Math.abs(directionMove - this.lastDirection) != 2) {
            this.snake.direction = directionMove;
        }
    }

    private void moveSnake(int directionMove) {
        this.lastDirection = directionMove;
        // The head is the last element of the body list.
        PointCell currentCell = this.snake.cell.get(this.snake.cell.size() - 1);
        int newI = currentCell.i + changeI[directionMove];
        int newJ = currentCell.j + changeJ[directionMove];
        // Leaving the grid on any side ends the game; the bounds are tested before cell is
        // indexed.
        if (newI == numberI || newI == -1 || newJ == numberJ || newJ == -1) {
            doGameOver();
        } else if (this.cell[newI][newJ].state == 1 && (newI != this.iPoint || newJ != this.jPoint)) {
            doGameOver();
        } else if (newI == this.iPoint && newJ == this.jPoint) {
            // The body grows onto the eaten food cell before makeNewPoint, so every cell that is not
            // empty is body and new food cannot land on it.
            addScore();
            this.snake.add(this.cell, newI, newJ);
            makeNewPoint();
        } else {
            // Ordinary step onto a free cell; Snake.move updates the grid cells itself.
            this.snake.move(this.cell);
        }
    }

    private void makeNewPoint() {
        Random rd = new Random();
        // count runs from 1 to the 200 cells minus the body. count k picks the k-th cell with
        // state -1 in a row-by-row scan, e.g. 3 lands on the third empty cell found.
        int count = rd.nextInt(200 - this.snake.cell.size()) + 1;
        for (int i = 0; i < numberI; i++) {
            for (int j = 0; j < numberJ; j++) {
                // Only state -1 counts as free; body cells are 1.
                if (this.cell[i][j].state == -1) {
                    count--;
                }
                if (count == 0) {
                    this.iPoint = i;
                    this.jPoint = j;
                    // Setting 0 takes the food out of the -1 count, and the blink timer drives its
                    // state from here.
                    this.cell[i][j].setState(0);
                    return;
                }
            }
        }
    }

    private void addScore() {
        playSound(R.raw.block_rotate);
        this.Score += 100;
        this.tvScore.setText(String.valueOf(this.Score));
        if (this.Score > this.sharedPref.getHiScore(3)) {
            this.sharedPref.setHiScore(this.Score, 3);
            this.tvHiScore.setText(String.valueOf(this.sharedPref.getHiScore(3)));
        }
        // At speed s the target is 2500 * s - 500, e.g. 2000 at speed 1. The next run starts at
        // speed s + 1 with the score plus 500. Only speeds below 10 advance, so the period never
        // drops below 50 ms.
        if (this.Score == (this.speed * 2500) - 500 && this.speed < 10) {
            finish();
            Intent intent = new Intent(this.context, SnakeActivity.class);
            intent.putExtra("LEVEL", this.level);
            intent.putExtra("SCORE", this.Score + 500);
            intent.putExtra("SPEED", this.speed + 1);
            startActivityWithNextAnimation(intent);
        }
    }

    private void doGameOver() {
        // The movement timer is cancelled before timeCounter is replaced by the sweep timer, so no
        // further moveSnake calls run.
        this.timeCounter.cancel();
        doPause();
        this.isGameOver = true;
        playSound(R.raw.bigboom);
        this.iGameOver = 0;
        this.jGameOver = 0;
        this.timeCounter = new Timer();
        this.cell[this.iGameOver][this.jGameOver].setState(1);
        this.timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                SnakeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The sweep lights one cell per 20 ms tick: even rows left to right, odd
                        // rows from column 9 leftward.
                        if (SnakeActivity.this.iGameOver % 2 == 0) {
                            SnakeActivity.this.jGameOver++;
                        } else {
                            SnakeActivity.this.jGameOver--;
                        }
                        if (SnakeActivity.this.jGameOver == numberJ || SnakeActivity.this.jGameOver == -1) {
                            SnakeActivity.this.iGameOver++;
                            if (SnakeActivity.this.iGameOver % 2 == 0) {
                                SnakeActivity.this.jGameOver = 0;
                            } else {
                                SnakeActivity.this.jGameOver = 9;
                            }
                        }
                        // The end test comes before setState so row numberI is never indexed;
                        // after the last row the activity finishes and opens the menu.
                        if (SnakeActivity.this.iGameOver == numberI) {
                            SnakeActivity.this.timeCounter.cancel();
                            SnakeActivity.this.finish();
                            SnakeActivity.this.startActivityWithNextAnimation(new Intent(SnakeActivity.this.context, MenuActivity.class));
                            return;
                        }
                        SnakeActivity.this.cell[SnakeActivity.this.iGameOver][SnakeActivity.this.jGameOver].setState(1);
                    }
                });
            }
        }, 0, 20);
    }

    @Override
    public void onDestroy() {
        // timerFlash is private to this class, so the base class cannot stop it; cancelling it
        // here ends the blink task along with the activity.
        this.timerFlash.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The game is paused first, then interstitials are shown and reloaded in the same way as
        // in onCreate.
        doPause();
        super.onPause();
        boolean show = false;
        if (SplashActivity.interstitial.isLoaded()) {
            SplashActivity.interstitial.show();
            show = true;
        }
        if (!show && SplashActivity.interstitial2.isLoaded()) {
            SplashActivity.interstitial2.show();
        }
        SplashActivity.interstitial = new InterstitialAd(this);
        SplashActivity.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        SplashActivity.interstitial.loadAd(new AdRequest.Builder().build());
        SplashActivity.interstitial2 = new InterstitialAd(this);
        SplashActivity.interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        SplashActivity.interstitial2.loadAd(new AdRequest.Builder().build());
    }
}
