package com.valdetra.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valdetra.AppController;
import com.valdetra.parse.UiItem;
import com.valdetra.utils.JTools;

/**
 * Base of the views built from a UiItem. Both constructors call init(Context), so a subclass can
 * set up its own helpers there; init(UiItem) then applies the item. A plain JView shows only the
 * background that UiCreater gives it.
 */
public class JView extends View {
	/**
	 * Set from init(Context) during the JView constructor, so it is in place before a subclass
	 * constructor body runs.
	 */
	protected AppController appController;
	// 控件的标志，取自UiItem的extra1：EQ的段号、EQ模式号等
	private int flag;

	public JView(Context context) {
		super(context);
		// A value an override assigns here to a field that has its own initializer is overwritten
		// once the subclass initializers run.
		init(context);
	}

	public JView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs inside the constructor, before the subclass field initializers.
	 */
	protected void init(Context context) {
		appController = JTools.getAppController(context);
	}

	/**
	 * The item's extra1 becomes the flag through setFlag, so a subclass that keeps its own flag
	 * gets it too.
	 */
	public void init(UiItem ui) {
		// A null item leaves the flag as it was, which is 0 on a new view.
		if (ui != null) {
			setFlag(ui.getExtra1());
		}
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}
}
