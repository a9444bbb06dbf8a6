/*
 * Runs the racing game on the shared cell grid. A Timer tick scrolls the right-hand border, moves
 * every oncoming car down a row and spawns a new wave of one or two cars every 12 ticks, while the
 * left and right buttons shift the player's car between three lanes. A crash reported by
 * Car.moveCar starts a sweep animation that fills the grid and then returns to MenuActivity.
 * Passing waves adds score, and reaching the speed's target restarts the activity one speed
 * higher, carrying level and score in the Intent extras. Holding the boost button reschedules the
 * tick at a third of its period.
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
import com.QuadeMex.RealRetroGames10in1.entity.Car;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RaceActivity extends AbstractActivity {
    /**
     * Oncoming cars in spawn order. newCar trims from the front, so index 0 is the oldest, and
     * each tick moves every entry down one row.
     */
    private ArrayList<Car> arrCar;
    /**
     * Ticks since the last wave was spawned. It counts up to 12 and is reset when the next wave
     * appears.
     */
    public int countCar;
    public int iGameOver;
    /**
     * False until the first 12-tick cycle ends, so the wave placed by initStart earns no points
     * and each later cycle scores 100.
     */
    private boolean isThree;
    public int jGameOver;
    public int loopMargin;
    private Car myCar;
    private int timePeriod;
    /**
     * The period actually scheduled on timeCounter: timePeriod normally, a third of it while the
     * boost button is held.
     */
    private int timePeriodNow;
    private int Score = 0;
    public int[] isDelLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        Intent intent = getIntent();
        this.level = intent.getIntExtra("LEVEL", 1);
        this.speed = intent.getIntExtra("SPEED", 1);
        this.Score = intent.getIntExtra("SCORE", 0);
        // Base tick in ms is 250 - 20 * speed, e.g. 230 at speed 1 and 50 at speed 10.
        this.timePeriod = 250 - (this.speed * 20);
        initBasicView();
        initView();
        initScreen();
        // initStart has to run before initCounter because it sets timePeriodNow, and
        // scheduleAtFixedRate throws IllegalArgumentException for a period of zero, the field's
        // default.
        initStart();
        initCounter();
        initAdView();
        AdView adView = new AdView(this);
        adView.setAdUnitId("");
        adView.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addContentView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        // At most one of the two preloaded interstitials is shown, the first if it has loaded.
        // Both static slots are then replaced by new ads that start loading.
        boolean shown = false;
        if (SplashActivity.interstitial != null && SplashActivity.interstitial.isLoaded()) {
            SplashActivity.interstitial.show();
            shown = true;
        }
        if (!shown && SplashActivity.interstitial2 != null && SplashActivity.interstitial2.isLoaded()) {
            SplashActivity.interstitial2.show();
        }
        SplashActivity.interstitial = new InterstitialAd(this);
        SplashActivity.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/");
        SplashActivity.interstitial.loadAd(new AdRequest.Builder().build());
        SplashActivity.interstitial2 = new InterstitialAd(this);
        SplashActivity.interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/");
        SplashActivity.interstitial2.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                    // A step is one lane of three columns. moveCar drops steps past columns 0 and
                    // 6, and both arrows are ignored while paused.
                    moveCar(this.myCar, 0, -3);
                    return;
                }
                return;
            case R.id.play_right_btn:
                if (!this.isPause) {
                    moveCar(this.myCar, 0, 3);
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
        this.tvHiScore.setText(String.valueOf(this.sharedPref.getHiScore(2)));
        this.tvScore.setText(String.valueOf(this.Score));
        final Button btRotate = (Button) findViewById(R.id.play_rotate_btn);
        // On press the tick drops to timePeriod / 3 (230 becomes 76 ms at speed 1), and on release
        // it goes back. The Timer is cancelled and rebuilt because a scheduled period cannot be
        // changed. Returning true on ACTION_DOWN is what lets the listener receive the matching
        // ACTION_UP.
        btRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!RaceActivity.this.isPause) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        RaceActivity.this.timePeriodNow = RaceActivity.this.timePeriod / 3;
                        btRotate.setBackgroundResource(R.drawable.button_clicked);
                        RaceActivity.this.timeCounter.cancel();
                        RaceActivity.this.initCounter();
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        btRotate.setBackgroundResource(R.drawable.button);
                        RaceActivity.this.timePeriodNow = RaceActivity.this.timePeriod;
                        RaceActivity.this.timeCounter.cancel();
                        RaceActivity.this.initCounter();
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
        this.arrCar = new ArrayList<>();
        this.loopMargin = 0;
        moveMargin();
        this.myCar = new Car(this.cell, 16, 3);
        this.countCar = 0;
        // The first wave is placed before any tick runs, so the road is not empty at the start.
        newCar();
        this.isThree = false;
    }

    @Override
    protected void initCounter() {
        this.timeCounter = new Timer();
        this.timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                RaceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Per tick: scroll the border, count toward the next wave, then move every
                        // car down a row; a collision found in moveCar ends the game.
                        RaceActivity.this.moveMargin();
                        RaceActivity.this.countCar++;
                        // Every 12 ticks a new wave enters at row -4, above the grid, and passing
                        // the earlier wave is worth 100 points, except on the first cycle, which
                        // only sets isThree.
                        if (RaceActivity.this.countCar == 12) {
                            if (!RaceActivity.this.isThree) {
                                RaceActivity.this.isThree = true;
                            } else {
                                RaceActivity.this.addScore();
                            }
                            RaceActivity.this.countCar = 0;
                            RaceActivity.this.newCar();
                        }
                        for (int i = 0; i < RaceActivity.this.arrCar.size(); i++) {
                            RaceActivity.this.moveCar(RaceActivity.this.arrCar.get(i), 1, 0);
                        }
                    }
                });
            }
        }, 0, this.timePeriodNow);
    }

    private void moveCar(Car currentCar, int changeI, int changeJ) {
        // The lane limits test myCar's column and matter only for sideways moves; oncoming cars
        // move with changeJ 0 and always reach Car.moveCar. A right step at column 6 or a left
        // step at column 0 is dropped; otherwise a false result is a crash.
        if (changeJ == 3 && this.myCar.positionJ == 6) {
            return;
        }
        if ((changeJ != -3 || this.myCar.positionJ != 0) && !currentCar.moveCar(this.cell, changeI, changeJ)) {
            doGameOver();
        }
    }

    private void newCar() {
        Random rd = new Random();
        // nbCar is 1 to 6, so a wave fills one or two lanes and leaves at least one open, e.g. 5
        // sets bits 1 and 4 and puts cars in lanes 0 and 6.
        int nbCar = rd.nextInt(6) + 1;
        // Trims the oldest cars until four remain, so the list holds at most six once this wave is
        // added.
        while (this.arrCar.size() > 4) {
            this.arrCar.remove(0);
        }
        // Each bit of nbCar puts a car into one of the three lanes
        if ((nbCar & 1) != 0) {
            this.arrCar.add(new Car(this.cell, -4, 0));
        }
        if ((nbCar & 2) != 0) {
            this.arrCar.add(new Car(this.cell, -4, 3));
        }
        if ((nbCar & 4) != 0) {
            this.arrCar.add(new Car(this.cell, -4, 6));
        }
    }

    private void moveMargin() {
        // loopMargin cycles 0, 1, 2. Rows where i % 3 equals it become gaps in border column 9 and
        // the rest are lit, so advancing it each tick shifts the gaps down one row: 1 clears rows
        // 1, 4, 7, then 2 clears rows 2, 5, 8.
        this.loopMargin = (this.loopMargin + 1) % 3;
        for (int i = 0; i < numberI; i++) {
            if (i % 3 != this.loopMargin) {
                this.cell[i][9].setState(1);
            } else {
                this.cell[i][9].setState(-1);
            }
        }
    }

    private void doGameOver() {
        doPause();
        this.isGameOver = true;
        playSound(R.raw.bigboom);
        this.iGameOver = 0;
        this.jGameOver = 0;
        // timeCounter is reused for a 20 ms sweep that lights one cell per tick in a snake
        // pattern: even rows left to right, odd rows from column 9 leftward.
        this.timeCounter = new Timer();
        this.cell[this.iGameOver][this.jGameOver].setState(1);
        this.timeCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                RaceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (RaceActivity.this.iGameOver % 2 == 0) {
                            RaceActivity.this.jGameOver++;
                        } else {
                            RaceActivity.this.jGameOver--;
                        }
                        if (RaceActivity.this.jGameOver == numberJ || RaceActivity.this.jGameOver == -1) {
                            RaceActivity.this.iGameOver++;
                            if (RaceActivity.this.iGameOver % 2 == 0) {
                                RaceActivity.this.jGameOver = 0;
                            } else {
                                RaceActivity.this.jGameOver = 9;
                            }
                        }
                        // The end test comes before setState so row numberI is never indexed;
                        // after the last row the activity finishes and opens the menu.
                        if (RaceActivity.this.iGameOver == numberI) {
                            RaceActivity.this.timeCounter.cancel();
                            RaceActivity.this.finish();
                            RaceActivity.this.startActivityWithNextAnimation(new Intent(RaceActivity.this.context, MenuActivity.class));
                            return;
                        }
                        RaceActivity.this.cell[RaceActivity.this.iGameOver][RaceActivity.this.jGameOver].setState(1);
                    }
                });
            }
        }, 0, 20);
    }

    private void addScore() {
        playSound(R.raw.block_rotate);
        this.Score += 100;
        this.tvScore.setText(String.valueOf(this.Score));
        if (this.Score > this.sharedPref.getHiScore(2)) {
            this.sharedPref.setHiScore(this.Score, 2);
            this.tvHiScore.setText(String.valueOf(this.sharedPref.getHiScore(2)));
        }
        // At speed s the score must equal 2500 * s - 500, e.g. 2000 at speed 1. The next run
        // starts at speed s + 1 with 500 bonus points, so speed 2 begins at 2500 and needs 20 more
        // scored waves to reach 4500.
        if (this.Score == (this.speed * 2500) - 500 && this.speed <= 10) {
            finish();
            Intent intent = new Intent(this.context, RaceActivity.class);
            intent.putExtra("LEVEL", this.level);
            intent.putExtra("SCORE", this.Score + 500);
            intent.putExtra("SPEED", this.speed + 1);
            startActivityWithNextAnimation(intent);
        }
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
        SplashActivity.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/");
        SplashActivity.interstitial.loadAd(new AdRequest.Builder().build());
        SplashActivity.interstitial2 = new InterstitialAd(this);
        SplashActivity.interstitial2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/");
        SplashActivity.interstitial2.loadAd(new AdRequest.Builder().build());
    }
}
