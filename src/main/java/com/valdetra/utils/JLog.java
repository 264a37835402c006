package com.valdetra.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debug log of the UI framework. Nothing is written unless mDebug is set; AppController.DEBUG copies
 * the flag once when that class loads, so it must be set before then.
 */
public class JLog {
	public static boolean mDebug = false;

	static final String TAG = "JLog";
	static final String TAG_TIME = "JLog_time";

	// time of the last logcatTime(true, ...) and of the last logcatTime call of any kind
	static long mStart;
	static long mLast;

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (mDebug) {
			// A null message is logged as "null".
			Log.e(tag, String.valueOf(msg));
		}
	}

	/**
	 * Logs the message with the time passed since the previous logcatTime call, e.g.
	 * "loadUi ui file name : sound_uix (+12 ms)".
	 */
	public static void logcatTime(String msg) {
		long now = SystemClock.uptimeMillis();
		// The first call reports +0 ms because there is no earlier call to measure from.
		long lap = mLast == 0 ? 0 : now - mLast;
		mLast = now;
		e(TAG_TIME, msg + " (+" + lap + " ms)");
	}

	/**
	 * start begins a timing; a later call with false logs the time since that start.
	 */
	public static void logcatTime(boolean start, String msg) {
		long now = SystemClock.uptimeMillis();
		// A stop without any earlier start counts from now and logs 0 ms.
		if (start || mStart == 0) {
			mStart = now;
		}
		// The next logcatTime(String) measures from here as well.
		mLast = now;
		e(TAG_TIME, start ? msg + " (start)" : msg + " (" + (now - mStart) + " ms)");
	}
}
