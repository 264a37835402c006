/*
 * Shows one of several named icons, chosen by an integer mode, in an ImageSwitcher. init(UiItem)
 * or setIcNames stores the names. setImageDrawable(int) resolves the chosen name through the app's
 * JResources and passes the Drawable to the switcher, which shows it in ImageViews made by the
 * factory set at construction.
 */
package com.valdetra.sound.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.valdetra.AppController;
import com.valdetra.parse.UiItem;
import com.valdetra.theme.JResources;
import com.valdetra.utils.JTools;

public class JImageSwitcher extends ImageSwitcher {

	int mode = 0;
	String[] icNames;
	AppController appController;

	public JImageSwitcher(Context context) {
		super(context);
		init(context);
	}

	public JImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		appController = JTools.getAppController(context);
		// ImageSwitcher shows each image in a child view; this factory supplies those children as
		// plain ImageViews.
		setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				return new ImageView(getContext());
			}
		});
	}

	public void init(UiItem item) {
		setIcNames(item.getExtraStrs());
	}

	public void setIcNames(String[] icNames) {
		this.icNames = icNames;
	}

	/**
	 * Does nothing if no names are set, if JTools.check rejects the mode, or if the name resolves
	 * to no drawable, so the current image stays.
	 */
	public void setImageDrawable(int mode) {
		if (icNames != null && JTools.check(icNames, mode)) {
			JResources res = appController.getResources();
			Drawable drawable = res.getDrawable(icNames[mode]);
			if (drawable != null) {
				super.setImageDrawable(drawable);
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}
}
