package com.valdetra.ui.img;

import android.view.View;

import com.valdetra.parse.UiItem;

/**
 * Gives the views that UiCreater builds their background from the theme.
 */
public interface IconManager {

	/**
	 * Sets the background described by the item's drawable names or colours. With multiState the
	 * background changes with the pressed and selected states of the view.
	 */
	void loadBackground(View v, UiItem item, boolean multiState);
}
