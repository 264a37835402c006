package com.valdetra.mapcopy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that only shows progress (0..100), e.g. of a download. Touches and keys do not move
 * it; only setProgress does.
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context) {
		super(context);
		init();
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// With a max of 100, progress is a percentage.
		setMax(100);
		// Not focusable, so D-pad navigation skips it.
		setFocusable(false);
		setClickable(false);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch is not consumed, so it goes on to the parent.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Arrow keys do not move the progress; the key goes on unhandled.
		return false;
	}
}
