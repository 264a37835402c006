/*
 * A two-state icon toggle: the drawables come from the item's extra strings, and a tap flips a
 * pending state that is drawn at once. When the touch ends (ACTION_UP or ACTION_CANCEL), the
 * pending state is copied into the committed state, and mListener hears onToggle only if the value
 * actually changed. onMeasure sizes the view to the unchecked icon, shrinking it uniformly when
 * the measure spec is smaller. It stores that factor in scale so that onDraw can apply the same
 * shrink around the view's centre.
 */
package com.valdetra.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valdetra.parse.UiItem;
import com.valdetra.theme.JResources;
import com.valdetra.utils.JTools;

public class ToggleView extends Toggle {

	Drawable normal, checked;

	boolean isChecked = false;
	/**
	 * tmpCheck is what is drawn while a gesture is in progress; isChecked is the committed value
	 * that the listener was last told about.
	 */
	boolean tmpCheck = isChecked;
	String[] iconNames;
	GestureDetectorCompat mDetectorCompat;
	final int MODE_LEFT = 0;
	final int MODE_RIGHT = 1;
	int gravity = 0;

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleView(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		mGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				setTmpCheck(!tmpCheck);
				return true;
			};
		};
		mDetectorCompat = new GestureDetectorCompat(context, mGestureListener);
		mDetectorCompat.setIsLongpressEnabled(false);
	}

	@Override
	public void init(UiItem item) {
		super.init(item);
		JResources res = appController.getResources();
		iconNames = item.getExtraStrs();
		// Index 0 names the unchecked icon and index 1 the checked one; without the first, the
		// view asks for zero size and draws nothing.
		if (JTools.check(iconNames, 0)) {
			normal = res.getDrawable(iconNames[0]);
		}
		if (JTools.check(iconNames, 1)) {
			checked = res.getDrawable(iconNames[1]);
		}
	}

	float scale = 1.0f;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;

		final int specModeW = MeasureSpec.getMode(widthMeasureSpec);
		final int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
		final int specModeH = MeasureSpec.getMode(heightMeasureSpec);
		final int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

		float bitmapScaleW = 1.f;
		float bitmapScaleH = 1.f;

		int intrinsicW = 0;
		int intrinsicH = 0;
		if (normal != null) {
			intrinsicW = normal.getIntrinsicWidth();
			intrinsicH = normal.getIntrinsicHeight();
		}

		// Example: a 100x50 icon with an 80-wide limit and a 100-high limit gives scaleW 0.8 and
		// scaleH 1, so scale is 0.8 and the size is 80x40.
		if (specModeW != MeasureSpec.UNSPECIFIED && specSizeW < intrinsicW) {
			bitmapScaleW = (float) specSizeW / intrinsicW;
		}

		if (specModeH != MeasureSpec.UNSPECIFIED && specSizeH < intrinsicH) {
			bitmapScaleH = (float) specSizeH / intrinsicH;
		}

		// Taking the smaller factor keeps the aspect ratio, and since each factor is at most 1 the
		// icon is never enlarged.
		scale = Math.min(bitmapScaleW, bitmapScaleH);
		width = (int) (intrinsicW * scale);
		height = (int) (intrinsicH * scale);

		width = resolveSizeAndState(width, widthMeasureSpec, 0);
		height = resolveSizeAndState(height, heightMeasureSpec, 0);
		setMeasuredDimension(width, height);
	}

	public void setIconNames(String[] iconNames) {
		this.iconNames = iconNames;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees the up event first, so a tap has already flipped tmpCheck when the
		// commit check below runs.
		mDetectorCompat.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			if (tmpCheck != isChecked) {
				isChecked = tmpCheck;
				if (mListener != null) {
					mListener.onToggle(tmpCheck);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetectorCompat.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getRight() - getLeft();
		int height = getBottom() - getTop();
		if (normal != null) {
			int intrinsicW = normal.getIntrinsicWidth();
			int intrinsicH = normal.getIntrinsicHeight();
			boolean scaled = false;

			// Bounds stay at intrinsic size centred on the view, and the canvas is shrunk around
			// the centre: view 80x40 with icon 100x50 gives bounds (-10,-5,90,45), which scale 0.8
			// about (40,20) maps onto (0,0,80,40).
			if (width < intrinsicW || height < intrinsicH) {
				scaled = true;
				canvas.save();
				canvas.scale(scale, scale, width / 2, height / 2);
			}
			// Drawing the pending state gives feedback before commit; with no checked icon,
			// nothing is drawn while checked.
			Drawable drawable = tmpCheck ? checked : normal;
			if (drawable != null) {
				drawable.setBounds((width - intrinsicW) / 2,
						(height - intrinsicH) / 2, (width + intrinsicW) / 2,
						(height + intrinsicH) / 2);
				canvas.save();
				drawable.draw(canvas);
				canvas.restore();
			}
			if (scaled) {
				canvas.restore();
			}
		}
	}

	void setTmpCheck(boolean isCheck) {
		if (tmpCheck != isCheck) {
			tmpCheck = isCheck;
			invalidate();
		}
	}

	/**
	 * Sets both states together and never calls the listener, so a programmatic change fires no
	 * onToggle.
	 */
	public void setCheck(boolean isCheck) {
		if (isChecked != isCheck) {
			tmpCheck = isCheck;
			isChecked = isCheck;
			invalidate();
		}
	}

	@Override
	public boolean isCheck() {
		return false;
	}

	GestureDetector.SimpleOnGestureListener mGestureListener = null;
}
