package com.valdetra.onekeyinstall;

import android.content.Context;

import java.util.ArrayList;

/**
 * The APK grid of ApkInstallActivity5009. It keeps no names: each item shows the file name of its
 * path. The path list is the activity's own and is handed over with setPaths.
 */
public class MyAdapter5009 extends MyAdapter {

	public MyAdapter5009(Context context) {
		// With no names, getName always shows the file name. The list stays empty until setPaths.
		super(context, null, new ArrayList<String>());
	}

	public void setPaths(ArrayList<String> paths) {
		// The reference is stored, not copied; the caller still calls notifyDataSetChanged.
		mPaths = paths;
	}
}
