/*
 * Static wrappers around Android's Log that write verbose, error, debug and info messages only
 * while LOG_IS_ACCESSED is true.
 */
package com.QuadeMex.RealRetroGames10in1.common;

import android.util.Log;

public class MyLog {

	/**
	 * Setting this to false silences every method here.
	 */
	private static boolean LOG_IS_ACCESSED = true;

	public static void logV(String tag, String contents) {
		if (LOG_IS_ACCESSED) {
			Log.v(tag, contents);
		}
	}

	public static void logE(String tag, String contents) {
		if (LOG_IS_ACCESSED) {
			Log.e(tag, contents);
		}
	}

	public static void logD(String tag, String contents) {
		if (LOG_IS_ACCESSED) {
			Log.d(tag, contents);
		}
	}

	public static void logI(String tag, String contents) {
		if (LOG_IS_ACCESSED) {
			Log.i(tag, contents);
		}
	}
}
