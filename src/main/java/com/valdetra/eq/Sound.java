/*
 * Application class that runs TheApp startup and leaves onRemoved empty, so package removal is
 * ignored.
 */
package com.valdetra.eq;

import com.valdetra.settings.TheApp;

public class Sound extends TheApp {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onRemoved(String pkg) {
	}
}
