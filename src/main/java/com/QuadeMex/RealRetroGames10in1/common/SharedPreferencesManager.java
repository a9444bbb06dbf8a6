/*
 * Stores game settings in one private preferences file: a sound switch, a hi score per game
 * number, and generic string, boolean, int and float values. getInstance creates one shared
 * instance on the first call and keeps the context passed then; later calls return it and ignore
 * their argument. Each put saves with commit, and each get reopens the file and returns a default
 * when the key is absent.
 */
package com.QuadeMex.RealRetroGames10in1.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreferencesManager {
	/**
	 * File name shared by every read and write here.
	 */
	private final static String NAME_PREFERENCES = "brickgame_preferences";
	private final static String SOUND_PREFERENCES = "sound_preferences";
	private final static String HISCORE = "hi_score_preferences";

	private static SharedPreferencesManager instance = null;
	private Context context;

	private SharedPreferencesManager() {

	}

	public static SharedPreferencesManager getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesManager();
			instance.context = context;
		}
		return instance;
	}

	public void setSoundOn(boolean sound) {
		putBooleanValue(SOUND_PREFERENCES, sound);
	}

	public boolean getSoundOn() {
		// With no stored value, sound counts as on.
		return getBooleanValue(SOUND_PREFERENCES, true);
	}

	public void setHiScore(int hiscore, int numberGame) {
		// Each game gets its own key by appending its number, so game 3 uses HISCORE + "3". The
		// value is stored as given and replaces the previous one.
		putIntValue(HISCORE + String.valueOf(numberGame), hiscore);
	}

	public int getHiScore(int numberGame) {
		// A game with no saved score reads as 0.
		return getIntValue(HISCORE + String.valueOf(numberGame), 0);
	}

	public void putStringValue(String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes before returning, on the calling thread.
		editor.commit();
	}

	public String getStringValue(String key) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	public String getStringValue(String key, String defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		return pref.getString(key, defaultValue);
	}

	public void putBooleanValue(String key, Boolean value) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBooleanValue(String key, boolean defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, defaultValue);
	}

	public void putIntValue(String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getIntValue(String key, int defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		return pref.getInt(key, defaultValue);
	}

	public void putFloatValue(String key, float f) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putFloat(key, f);
		editor.commit();
	}

	public float getFloatValue(String key) {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		// Missing floats read as 0.
		return pref.getFloat(key, 0f);
	}

	/**
	 * Clears every key, so on the next read sound is on again and every hi score is 0.
	 */
	public void removeAll() {
		SharedPreferences pref = context.getSharedPreferences(NAME_PREFERENCES,
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
}
