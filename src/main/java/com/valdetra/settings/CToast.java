package com.valdetra.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast that stays up for a given time in milliseconds, longer than a system toast can, and can
 * be hidden early. It shows a Toast again before each one times out until the time is up. show()
 * and hide() may be called from any thread; the work is done on the main thread.
 */
public class CToast {
	// 每次重新显示的间隔，短于 Toast.LENGTH_LONG(3.5s)
	private static final int RESHOW_INTERVAL = 3000;
	/**
	 * Shared by every CToast; removeCallbacks affects only the instance's own mRunnableTick.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private final Context mContext;
	private final String mText;
	private final int mDuration;

	private Toast mToast;
	private long mEndTime;

	public static CToast makeText(Context context, String text, int duration) {
		return new CToast(context, text, duration);
	}

	private CToast(Context context, String text, int duration) {
		mContext = context;
		// A null text is shown as empty.
		mText = text == null ? "" : text;
		mDuration = duration;
	}

	/**
	 * Shows the text for the whole duration, counted from this call. Calling it while shown
	 * starts the duration again.
	 */
	public void show() {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				// Drops a pending tick, so only one chain of re-shows runs per toast.
				sHandler.removeCallbacks(mRunnableTick);
				// For a duration of 8000 the toast is shown at 0, 3000 and 6000 ms and cancelled
				// at 8000.
				mEndTime = SystemClock.uptimeMillis() + mDuration;
				mRunnableTick.run();
			}
		});
	}

	public void hide() {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				// mEndTime is left as is; a later show() sets it anew.
				sHandler.removeCallbacks(mRunnableTick);
				if (mToast != null) {
					mToast.cancel();
				}
			}
		});
	}

	private final Runnable mRunnableTick = new Runnable() {
		@Override
		public void run() {
			long left = mEndTime - SystemClock.uptimeMillis();
			// A duration of zero or less shows nothing and cancels a toast still up.
			if (left <= 0) {
				if (mToast != null) {
					mToast.cancel();
				}
				return;
			}
			getToast().show();
			sHandler.postDelayed(this, Math.min(left, RESHOW_INTERVAL));
		}
	};

	/**
	 * The toast is built on the main thread the first time it is shown, with the same look as
	 * MyToast.
	 */
	private Toast getToast() {
		if (mToast == null) {
			TextView textView = new TextView(mContext);
			textView.setBackgroundResource(R.drawable.toast_bk);
			textView.setMinWidth(600);
			textView.setMinHeight(250);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(25);
			textView.setText(mText);

			mToast = new Toast(mContext);
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setView(textView);
		}
		return mToast;
	}
}
