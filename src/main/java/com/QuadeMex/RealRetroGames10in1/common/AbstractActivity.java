/*
 * Base screen for the grid games. It builds a 20-by-10 board of Cell views plus a 4-by-4 preview,
 * sends the direction, rotate and start buttons to this activity's onClick, and handles sound,
 * pause, exit and the volume keys. A subclass must set its content view before calling initScreen
 * and initBasicView, because both look up views by id. Its initCounter must create timeCounter,
 * since doPause cancels it and doResume calls initCounter again. The exit dialog, back key and
 * on/off button all pause the game first and resume it on Cancel.
 */
package com.QuadeMex.RealRetroGames10in1.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuadeMex.RealRetroGames10in1.MenuActivity;
import com.QuadeMex.RealRetroGames10in1.R;
import com.QuadeMex.RealRetroGames10in1.entity.Cell;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Timer;

public abstract class AbstractActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Board rows; initScreen builds cell as numberI lines of numberJ cells, so cell[i][j] is row
	 * i, column j.
	 */
	public static final int numberI = 20;
	public static final int numberJ = 10;
	/**
	 * The same object as this activity, set in onCreate, so inner listeners can reach it.
	 */
	protected FragmentActivity context;
	protected SharedPreferencesManager sharedPref;
	protected TextView tvHiScore;
	protected TextView tvScore;
	protected TextView tvLevel;
	protected TextView tvSpeed;
	/**
	 * level and speed must be set before initBasicView, which copies them into tvLevel and tvSpeed
	 * once.
	 */
	protected int level;
	protected int speed;
	/**
	 * Filled by initScreen, where every board and preview cell starts at state -1.
	 */
	protected Cell[][] cell;
	protected Cell[][] cellNextBlock;
	/**
	 * True while doPause has stopped timeCounter; doResume acts only when it is set.
	 */
	protected boolean isPause = false;
	// Set once the game-over sweep starts; the sweep runs on timeCounter until the menu opens.
	protected boolean isGameOver = false;
	/**
	 * A cancelled java.util.Timer cannot be scheduled again, so every resume gets a new one
	 * through initCounter.
	 */
	protected Timer timeCounter;
	protected AudioManager audio;
	protected AdView adView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		sharedPref = SharedPreferencesManager.getInstance(context);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	protected abstract void initCounter();

	protected abstract void initView();

	protected boolean isNetworkAvailable() {
		final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		final NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Any non-null active network info counts as available.
		return activeNetworkInfo != null ? true : false;
	}

	public void enableNetworkSettings() {
		Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(settingsIntent);
	}

	public void showAlertForNetwork() {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("Network is unavailable");
		alertDialog.setMessage("Please turn on network connection");
		// The button closes the dialog and opens the general system Settings screen.
		alertDialog.setButton("Turn on", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				enableNetworkSettings();
			}
		});
		alertDialog.show();
	}

	protected void showToast(String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	protected void startActivityWithNextAnimation(Intent intent) {
		startActivity(intent);
		// Passing 0 for both animations makes the switch instant.
		overridePendingTransition(0, 0);
	}

	public void playSound(int resId) {
		// With sound off nothing is created. Otherwise each call builds its own MediaPlayer, so
		// sounds can overlap, and the completion listener releases the player when playback ends.
		if (sharedPref.getSoundOn()) {
			MediaPlayer mp = MediaPlayer.create(context, resId);
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.start();
		}
	}

	protected void changeSoundMode() {

		// Order matters: turning off plays sound_off before clearing the flag, and turning on sets
		// the flag before playing sound_on, because playSound is silent whenever the flag is off.
		if (sharedPref.getSoundOn()) {
			playSound(R.raw.sound_off); // Play sound off when mode is off
			ImageView imgSound = ((ImageView) findViewById(R.id.play_music_img));
			imgSound.setVisibility(View.INVISIBLE);
			sharedPref.setSoundOn(false);
		} else {
			sharedPref.setSoundOn(true); // Sound is now on
			playSound(R.raw.sound_on);
			ImageView imgSound = ((ImageView) findViewById(R.id.play_music_img));
			imgSound.setVisibility(View.VISIBLE);
			
		}
	}

	protected void initScreen() {
		int sizeCell;
		int sizeCellNextBlock;
		LinearLayout layoutScreen;
		LinearLayout layoutNextBlock;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Screens taller than 480 px get larger cells: at 720 px wide a board cell is 720/22 = 32
		// px and a preview cell 720/28 = 25 px.
		if (displaymetrics.heightPixels > 480) {
			sizeCell = displaymetrics.widthPixels / 22;
			sizeCellNextBlock = displaymetrics.widthPixels / 28;
		} else {
			// Smaller screens also shrink the pause and sound icons to 25 and 15 px. At 320 px
			// wide a board cell is 320/28 = 11 px and a preview cell 320/45 = 7 px.
			ImageView imgPause = (ImageView) findViewById(R.id.play_pause_img);
			ImageView imgMusic = (ImageView) findViewById(R.id.play_music_img);
			imgPause.getLayoutParams().height = 25;
			imgPause.getLayoutParams().width = 25;
			imgMusic.getLayoutParams().height = 15;
			imgMusic.getLayoutParams().width = 15;
			sizeCell = displaymetrics.widthPixels / 28;
			sizeCellNextBlock = displaymetrics.widthPixels / 45;
		}
		// Views are appended to the existing layouts, so this expects to run once per content
		// view.
		cell = new Cell[numberI][numberJ];
		cellNextBlock = new Cell[4][4];
		layoutScreen = (LinearLayout) findViewById(R.id.play_screen_main_layout);
		layoutNextBlock = (LinearLayout) findViewById(R.id.play_next_block_layout);

		// The preview is 4 by 4, which fits the largest shape, whose side ShapeBlock.nSide gives
		// as 4.
		for (int i = 0; i < 4; i++) {
			LinearLayout layoutLineCell = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.item_line_cell, null);
			for (int j = 0; j < 4; j++) {
				LinearLayout layoutCell = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.item_cell, null);
				cellNextBlock[i][j] = new Cell();
				cellNextBlock[i][j].img = (ImageView) layoutCell
						.findViewById(R.id.item_cell_img);
				cellNextBlock[i][j].setState(-1);

				// Set size
				layoutCell.setLayoutParams(new FrameLayout.LayoutParams(
						sizeCellNextBlock, sizeCellNextBlock));

				layoutLineCell.addView(layoutCell);
			}
			layoutNextBlock.addView(layoutLineCell);
		}
		// Each board row is one inflated line layout holding numberJ cells, stacked top to bottom.
		for (int i = 0; i < numberI; i++) {
			LinearLayout layoutLineCell = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.item_line_cell, null);
			for (int j = 0; j < numberJ; j++) {
				LinearLayout layoutCell = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.item_cell, null);
				cell[i][j] = new Cell();
				cell[i][j].img = (ImageView) layoutCell
						.findViewById(R.id.item_cell_img);
				cell[i][j].setState(-1);

				// Set size
				layoutCell.setLayoutParams(new FrameLayout.LayoutParams(
						sizeCell, sizeCell));

				layoutLineCell.addView(layoutCell);
			}
			layoutScreen.addView(layoutLineCell);
		}
	}

	/**
	 * Needs the content view set and level and speed assigned; onClick for the game buttons comes
	 * from the subclass.
	 */
	protected void initBasicView() {

		// Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// View basic in all layout
		tvHiScore = (TextView) findViewById(R.id.play_hi_score_tv);
		tvScore = (TextView) findViewById(R.id.play_score_tv);
		tvLevel = (TextView) findViewById(R.id.play_level_tv);
		tvLevel.setText(String.valueOf(level));
		tvSpeed = (TextView) findViewById(R.id.play_speed_tv);
		tvSpeed.setText(String.valueOf(speed));
		findViewById(R.id.play_up_btn).setOnClickListener(this);
		findViewById(R.id.play_down_btn).setOnClickListener(this);
		findViewById(R.id.play_left_btn).setOnClickListener(this);
		findViewById(R.id.play_right_btn).setOnClickListener(this);
		findViewById(R.id.play_rotate_btn).setOnClickListener(this);	

		findViewById(R.id.play_start_btn).setOnClickListener(this);
		findViewById(R.id.play_mute_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mode sound on/off
						changeSoundMode();
					}
				});
		findViewById(R.id.play_onoff_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showAlertForExit();
					}
				});
		findViewById(R.id.play_reset_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reset leaves without the exit dialog: it finishes this activity and
						// opens the menu.
						context.finish();
						startActivityWithNextAnimation(new Intent(context,
								MenuActivity.class));
					}
				});

		// The sound icon shows the stored setting and is visible only when sound is on.
		ImageView imgSound = (ImageView) findViewById(R.id.play_music_img);
		if (sharedPref.getSoundOn()) {
			imgSound.setVisibility(View.VISIBLE);
		} else {
			imgSound.setVisibility(View.INVISIBLE);
		}
	}

	protected void doPause() {

		// Only an unpaused game pauses, so repeat calls neither replay the sound nor cancel the
		// timer again.
		if (isPause == false) {
			playSound(R.raw.pause);
			((ImageView) findViewById(R.id.play_pause_img))
					.setVisibility(View.VISIBLE);
			isPause = true;
			// Stops the game loop; timeCounter must already exist here.
			timeCounter.cancel();
		}
	}

	protected void doResume() {
		// Only a paused game that is not over resumes, so extra calls do not start a second timer.
		if (isPause == true && isGameOver == false) {
			playSound(R.raw.pause);
			((ImageView) findViewById(R.id.play_pause_img))
					.setVisibility(View.INVISIBLE);
			isPause = false;
			// A fresh timer is needed because the old one was cancelled.
			initCounter();
		}
	}

	@Override
	public void onBackPressed() {
		showAlertForExit();
	}

	protected void showAlertForExit() {

		// Pausing first freezes the game while the dialog is open; Cancel resumes it and OK leaves
		// for the menu.
		doPause();

		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_quit);
		dialog.setTitle("Sure you want to quit?");
		View ads = dialog.findViewById(R.id.layout_ads);
		View ads2 = dialog.findViewById(R.id.layout_ads_frog);
		// These two views open store listings through market: links.
		ads.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id="+"com.example.gameone")));
			}
		});
		ads2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id="+"com.example.gametwo")));
			}
		});
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		Button dialogCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);

		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
				startActivityWithNextAnimation(new Intent(context,
						MenuActivity.class));
				dialog.dismiss();
			}
		});

		dialogCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doResume();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	protected void initAdView() {

		adView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	@Override
	public void onDestroy() {
		// adView is set only by initAdView, so a screen that never loads ads skips destroy.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Volume keys change the music stream and show the system slider; returning true consumes
		// the key.
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		// Back opens the same exit dialog as onBackPressed.
		case KeyEvent.KEYCODE_BACK:
			showAlertForExit();
			return true;
		default:
			// Other keys return false, so they are not consumed here.
			return false;
		}
	}
}
