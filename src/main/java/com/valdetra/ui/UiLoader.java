package com.valdetra.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valdetra.parse.UiItem;

/**
 * Builds the views of one screen for UiCreater: creatUiPage makes the container of an item with
 * children, creatUiItem the view of a leaf item, and getViewController the logic that UiCreater
 * tells about each loaded page. mContext is set before any subclass field initializer runs.
 */
public abstract class UiLoader {
	protected Context mContext;
	/**
	 * Null until UiCreater.setUiLoader is called and again after release.
	 */
	protected UiCreater uiCreater;

	public UiLoader(Context context) {
		mContext = context;
	}

	/**
	 * Called back by UiCreater.setUiLoader, so widgets that load pages themselves (a JViewPager)
	 * can reach the creator.
	 */
	public void setUiLoader(UiCreater uiCreater) {
		this.uiCreater = uiCreater;
	}

	public abstract ViewController getViewController();

	/**
	 * Returns null to leave the item out of its page.
	 */
	public abstract View creatUiItem(UiItem uiItem);

	/**
	 * Builds the container of an item with children.
	 */
	public abstract FrameLayout creatUiPage(UiItem uiItem);

	/**
	 * Drops the link to the creator when the screen goes away. UiCreater links a loader again only
	 * when a different one is set, so a released loader is not used again.
	 */
	public void release() {
		// mContext is kept.
		uiCreater = null;
	}
}
