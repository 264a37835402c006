package com.valdetra.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity for ACTION_CLOSE_SYSTEM_DIALOGS. When the reason is the home key, the
 * settings popups are closed at once, the same way MainActivity does when it is paused, so none is
 * left over the launcher.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			return;
		}
		String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		if (!SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
			return;
		}
		// The receiver is registered with the activity as its context.
		MainActivity activity = context instanceof MainActivity ? (MainActivity) context
				: MainActivity.mInit;
		if (activity != null && !activity.isFinishing()) {
			// Skipped for a finishing activity. onPause is called directly, so the activity's
			// lifecycle state does not change.
			activity.onPause();
		}
	}
}
