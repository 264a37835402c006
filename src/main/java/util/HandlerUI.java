package util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, for work that must run on the UI thread.
 */
public class HandlerUI {
	private static Handler sInstance;

	public static synchronized Handler getInstance() {
		// A cached Handler bound to another looper is replaced, so posts always reach the main
		// thread.
		if (sInstance == null || sInstance.getLooper() != Looper.getMainLooper()) {
			sInstance = new Handler(Looper.getMainLooper());
		}
		return sInstance;
	}
}
