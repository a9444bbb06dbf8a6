/*
 * Shows an animated splash screen: a timer redraws the game grid from a text asset every 200 ms
 * and blanks it every third tick, so the picture blinks. It also starts the banner ad and the
 * interstitial loads. The two static interstitials loaded here are later shown and replaced by
 * TetrisActivity, so they outlive this screen. Any click or the back key goes on to MenuActivity,
 * while the volume keys change the music stream.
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
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AbstractActivity implements AdListener{

	private int loop;
	/**
	 * Interstitial from the older ads SDK; onReceiveAd below shows it as soon as its ad arrives.
	 */
	private InterstitialAd interstitial_2;
	/**
	 * Shared with TetrisActivity, which shows whichever of these two is loaded first and then
	 * replaces both with fresh loads.
	 */
	public static com.google.android.gms.ads.InterstitialAd interstitial;
	public static com.google.android.gms.ads.InterstitialAd interstitial2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		// The splash has no game settings, so speed and level are fixed at 1 before the init calls
		// run.
		speed = 1;
		level = 1;
		initBasicView();
		initView();
		initScreen();
		initAdView();
		initCounter();
		
		//Show ad
		interstitial_2 = new InterstitialAd(this, context.getResources().getString(R.string.admod_id));
		AdRequest adRequest = new AdRequest();
		interstitial_2.loadAd(adRequest);
		// The listener is attached after loadAd is called; onReceiveAd then shows the ad once it
		// is received.
		interstitial_2.setAdListener(this);
		
		
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mAdView.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams adParams = 
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addContentView(mAdView, adParams);
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
		mAdView.loadAd(request);
		
		interstitial = new com.google.android.gms.ads.InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		com.google.android.gms.ads.AdRequest request2 = new com.google.android.gms.ads.AdRequest.Builder().build();
		interstitial.loadAd(request2);
		
		interstitial2 = new com.google.android.gms.ads.InterstitialAd(this);
		interstitial2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		com.google.android.gms.ads.AdRequest request3 = new com.google.android.gms.ads.AdRequest.Builder().build();
		interstitial2.loadAd(request3);
	}
	
	@Override
	public void onClick(View v) {
		finish();
		startActivityWithNextAnimation(new Intent(context, MenuActivity.class));
	}

	@Override
	protected void initView() {
	}

	private void displayMap(){
		// loop cycles 1, 2, 0. Two ticks draw the picture and the third clears every cell, so at
		// 200 ms a tick the image blinks on a 600 ms cycle.
		loop = (loop + 1) % 3;
		if(loop == 0)
		{
			for(int i = 0; i < numberI; i++)
				for(int j = 0; j < numberJ; j++){
					cell[i][j].setState(-1);
				}
			return;
		}
		try {
	        
	        // The asset is read again on each drawing tick. Each line is one grid row: a '0'
	        // character lights that cell and any other character clears it.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("splash.txt")));

	        // do reading, usually loop until end of file reading  
	        String mLine = reader.readLine();
	        // Stops at end of file or after numberI rows, whichever comes first. Rows past the end
	        // of the file keep the states they already had.
	        for(int i = 0; mLine != null && i < numberI; i++,mLine = reader.readLine())
	        	for(int j = 0; j < numberJ; j++){
	        		if(mLine.charAt(j) == '0')
	        			cell[i][j].setState(1);
	        		else
	        			cell[i][j].setState(-1);
	        	}
	        reader.close();
	        
	        } catch (IOException e) {
	    }
	}
	
	protected void initCounter() {
		timeCounter = new Timer();
		// Reset so the first tick, which runs with no delay, gives loop 1 and draws the picture.
		loop = 0;
		timeCounter.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				// The timer runs on its own thread, so the grid update is passed to the UI thread.
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						displayMap();
					}});
			}
		}, 0, 200);

		String PACKAGE_NAME = getPackageName();
		// Closes the splash when the app runs under a different package name.
		if(!PACKAGE_NAME.equals("com.QuadeMex.RealRetroGames10in1"))
			finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			startActivityWithNextAnimation(new Intent(context, MenuActivity.class));
			handled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			handled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			handled = true;
			break;
		}
		// Keys not handled above return false, so the system applies its default handling.
		return handled;
	}

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Only the older-SDK interstitial reports to this listener, and it is shown right after it
		// loads.
		if (ad == interstitial_2) {
	          interstitial_2.show();  
	        }
	}
}
