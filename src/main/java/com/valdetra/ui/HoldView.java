package com.valdetra.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * One page loaded apart from the current screen, with its own name-to-view map, so its names do
 * not replace those of the screen's views in UiCreater.
 */
public class HoldView {
	/**
	 * Names here map to this page's views only, even when the screen uses the same name.
	 */
	HashMap<String, View> mViews = new HashMap<String, View>();
	ViewGroup mContentView;

	public HashMap<String, View> getViews() {
		return mViews;
	}

	/**
	 * Null when the page could not be loaded.
	 */
	public void setContentView(ViewGroup contentView) {
		mContentView = contentView;
	}
}
