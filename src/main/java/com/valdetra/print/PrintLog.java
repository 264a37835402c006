package com.valdetra.print;

import android.util.Log;

/**
 * Log facade of the settings pages. Every call goes to android.util.Log while DEBUG is set; clearing
 * it silences all of them at once. A null message is logged as "null" instead of throwing.
 */
public class PrintLog {
	/**
	 * Read on every call, so changing it at run time takes effect from the next log line on.
	 */
	public static boolean DEBUG = true;

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
