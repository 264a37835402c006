package com.valdetra.gps;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide handler for uncaught exceptions. It logs the crash, appends it to crash.log in the
 * app's files directory and then hands it on to the handler that was installed before it, so the
 * platform still reports and ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	static final String TAG = "CrashHandler";
	static final String LOG_FILE = "crash.log";

	static CrashHandler mInstance;

	Context mContext;
	Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler(Context context) {
		// The handler lives as long as the process, so it holds the application context. It falls
		// back to the given context when there is none.
		Context app = context.getApplicationContext();
		mContext = app == null ? context : app;
		// Read before this handler replaces it. Reading it afterwards would return this handler,
		// and the crash would loop back into itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Only the first call installs the handler; later calls return the same instance.
	 */
	public static synchronized CrashHandler getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CrashHandler(context);
		}
		return mInstance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Throwable is caught so that a failed log or write still reaches the previous handler.
		try {
			Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
			saveCrash(thread, ex);
		} catch (Throwable e) {
			// the crash report must never hide the original crash
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	void saveCrash(Thread thread, Throwable ex) throws Exception {
		File dir = mContext.getFilesDir();
		if (dir == null) {
			return;
		}
		// Append mode keeps the earlier crashes in the file.
		PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, LOG_FILE), true));
		try {
			// Locale.US keeps the digits plain, whatever the device language is.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			writer.println("==== " + time + " thread " + thread.getName());
			ex.printStackTrace(writer);
		} finally {
			writer.close();
		}
	}
}
