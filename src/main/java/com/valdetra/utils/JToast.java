package com.valdetra.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One shared toast for the application. show may be called from any thread; the toast is built and
 * shown on the main thread, and a new message replaces the one on screen.
 */
public class JToast {
	static JToast mInstance;

	Context mContext;
	Handler mHandler = new Handler(Looper.getMainLooper());
	Toast mToast;

	private JToast(Context context) {
		// The application context is kept, so the shared instance holds no activity.
		mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is kept. Later contexts are ignored.
	 */
	public static synchronized JToast getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new JToast(context);
		}
		return mInstance;
	}

	/**
	 * Runs only on the main thread, like every other access to mToast.
	 */
	private final Runnable mCancel = new Runnable() {
		@Override
		public void run() {
			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
		}
	};

	/**
	 * The system only knows a short (2 s) and a long (3.5 s) toast: up to 2000 ms takes the short
	 * one, anything longer the long one, and the toast is taken down after durationMs if that comes
	 * first. A duration of 0 or less shows a short toast.
	 */
	public void show(final String msg, final int durationMs) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Drops the previous toast's timer, so it cannot cut the new toast short.
				mHandler.removeCallbacks(mCancel);
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(mContext, msg == null ? "" : msg,
						durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				mToast.show();
				// 1000 ms shows a short toast taken down after 1 s. 5000 ms shows a long toast
				// that ends by itself after 3.5 s, and the later cancel then finds nothing.
				if (durationMs > 0) {
					mHandler.postDelayed(mCancel, durationMs);
				}
			}
		});
	}
}
