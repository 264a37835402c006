/*
 * A TextView that takes its text as a resource name resolved through the app controller, falling
 * back to the name itself, and treats text sizes as pixels; init(UiItem) applies text, size,
 * gravity and colour from a UiItem.
 */
package com.valdetra.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.valdetra.AppController;
import com.valdetra.parse.UiItem;
import com.valdetra.theme.JResources;
import com.valdetra.utils.JTools;
import com.valdetra.utils.StrUtils;

public class MTextView extends TextView {
	AppController appController;
	
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MTextView(Context context) {
		super(context);
		init(context);
	}
	
	public void init(UiItem ui) {
		// A null item changes nothing, and colour is set only when resources exist.
		if(ui != null){
			JResources res = appController.getResources();
			setText(ui.getText());
			setTextSize(ui.getTextSize());
			setGravity(ui.getGravity());
			if(res != null){
				setTextColor(res.getColor(ui.getTextColor()));
			}
		}
	}

	void init(Context context) {
		appController = JTools.getAppController(context);
	}
	
	public void setText(final String textName) {
		// Null or empty names leave the current text unchanged.
		if(!StrUtils.isEmpty(textName)){
			String str = appController.getResources().getString(textName);
			if(str == null){
				str = textName;
			}
			super.setText(str);
		}
	}

	int flag;
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	@Override
	public void setTextSize(float size) {
		// Sizes are pixels rather than TextView's default scaled-pixel unit.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
