/*
 * Shows text in one shared, custom-styled Toast: a white-text 600 by 250 TextView, centred on
 * screen, shown for the long duration. The single instance is created when the class loads. Both
 * building the views and showing a message are posted through TheApp.mInit, not done on the
 * caller's stack.
 */
package com.valdetra.mapcopy;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

public class MyToast {

	// ************************* 变量
	private static MyToast sInstance = new MyToast();

	private TextView mTextView;
	private Toast mToast;

	private String mMsg;



	// ************************* init
	public static MyToast getInstance() {
		return sInstance;
	}

	private MyToast() {
		// Only posted here, so the views exist only after TheApp.mInit runs the post; showMessage
		// posts after this.
		TheApp.mInit.postDelayed(mRunnableInit, 0);
	}

	private final Runnable mRunnableInit = new Runnable() {

		@Override
		public void run() {
			Context context = TheApp.mInit;
			
			mTextView = new TextView(context);
			mTextView.setBackgroundResource(R.drawable.toast_bk);
			mTextView.setWidth(600);
			mTextView.setHeight(250);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setTextColor(Color.WHITE);
			mTextView.setTextSize(25);

			mToast = new Toast(context);
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setView(mTextView);
		}
	};

	private final Runnable mRunnableShowMessage = new Runnable() {

		@Override
		public void run() {
			// mMsg is read when this runs, so a later showMessage before then replaces the text
			// shown.
			mTextView.setText(mMsg);
			mToast.show();
		}
	};

	public void showMessage(String msg) {
		mMsg = msg;
		// A null message becomes an empty string, so the TextView is given a String.
		if (mMsg == null) {
			mMsg = "";
		}

		TheApp.mInit.postDelayed(mRunnableShowMessage, 0);
	}
}
