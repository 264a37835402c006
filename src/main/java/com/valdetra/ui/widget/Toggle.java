package com.valdetra.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the two-state views (ToggleView, JSwitchView). A subclass calls mListener.onToggle when
 * the user changes the state; setCheck changes it from code without telling the listener.
 */
public abstract class Toggle extends JView {

	public interface OnToggleListener {
		public void onToggle(boolean check);
	}

	/**
	 * Stays null until setOnToggleListener is called. There is one listener only, and a new one
	 * replaces the old.
	 */
	protected OnToggleListener mListener;

	public Toggle(Context context) {
		super(context);
	}

	public Toggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnToggleListener(OnToggleListener l) {
		mListener = l;
	}

	public abstract void setCheck(boolean check);

	public abstract boolean isCheck();
}
