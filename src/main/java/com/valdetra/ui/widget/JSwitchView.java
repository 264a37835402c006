/*
 * Draws an on/off switch from three drawables (off track, on track, slider) and turns touches into
 * state changes. A GestureDetectorCompat listener records whether the press landed on the slider
 * and feeds drag deltas into mDisx, which onDraw adds to mSliderRect and clamps to the track. On
 * finger up or cancel, dispatchTouchEvent settles the shown state, snaps the slider to the
 * matching end and, on a change, commits it and calls the listener. setIconName must run before
 * measuring or drawing, since both read the drawables.
 */
package com.valdetra.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valdetra.parse.UiItem;
import com.valdetra.utils.JLog;
import com.valdetra.utils.JTools;

public class JSwitchView extends Toggle {
	String[] iconNames = null;
	Drawable mSwitchOff;
	Drawable mSwitchOn;
	Drawable mSwitchSlider;
	/**
	 * mSwitch is the committed state reported to the listener; tmpSwitch is the state on screen,
	 * which taps and drags change before it is committed.
	 */
	boolean mSwitch = true;
	boolean tmpSwitch = mSwitch;
	float scale = 1;
	/**
	 * Shift, in view pixels, that the next onDraw adds to the slider's left edge; negative moves
	 * it left, towards the true end.
	 */
	float mDisx;
	boolean sliderTouched = true;
	boolean moved = false;
	final int MIN_FLING = 8;
	final int MAX_VELOCITYX = 2500;
	int maxMoveLen;


	int mSwitchWidth;
	int mSwitchHeight;
	Rect mSliderRect;
	GestureDetectorCompat mDetectorCompat;
	GestureDetector.SimpleOnGestureListener mGestureListener;

	public JSwitchView(Context context) {
		super(context);
	}

	public JSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(UiItem ui) {
		setIconName(ui.getExtraStrs());
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		mGestureListener = new GestureDetector.SimpleOnGestureListener(){

			@Override
			public boolean onDown(MotionEvent e) {
				float downX = e.getX();
				float downY = e.getY();
				// Before the first draw mSliderRect is null, so no press counts as on the slider
				// and dragging does nothing.
				sliderTouched = (mSliderRect == null) ? false : mSliderRect.contains((int)downX, (int)downY) ;
				moved = false;
				mDisx = 0;
				return super.onDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				if (sliderTouched) {
					// distanceX is the movement since the previous scroll event, so each event
					// moves the slider one increment and the rect accumulates the total; a finger
					// moving 5 px right gives mDisx 5.
					mDisx = -distanceX;
					invalidate();
				}
				moved = true;
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// This runs inside the detector while dispatchTouchEvent handles ACTION_UP, before
				// its commit check, so a tap is committed on the same lift.
				setTmpSwitch(!tmpSwitch);
				return super.onSingleTapUp(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return super.onSingleTapConfirmed(e);
			}
		};
		mDetectorCompat = new GestureDetectorCompat(context, mGestureListener);
		mDetectorCompat.setIsLongpressEnabled(false);
	}

	public void setIconName(final String[] iconName) {
		iconNames = iconName;
		// Each drawable is loaded only while still null, so later calls keep it; a missing or
		// unresolved custom name falls back to the default name.
		if (mSwitchOff == null) {
			if(JTools.check(iconName, 0)){
				mSwitchOff = getDrawable(iconNames[0]);
			}
		}
		if (mSwitchOff == null) {
			mSwitchOff = getDrawable("icon_switch_off");
		}
		if (mSwitchOn == null) {
			if(JTools.check(iconName, 1)){
				mSwitchOn = getDrawable(iconName[1]);
			}
		}
		if (mSwitchOn == null) {
			mSwitchOn = getDrawable("icon_switch_on");
		}
		if (mSwitchSlider == null) {
			if(JTools.check(iconName, 2)){
				mSwitchSlider = getDrawable(iconName[2]);
			}
		}
		if (mSwitchSlider == null) {
			mSwitchSlider = getDrawable("icon_switch_slider");
		}

		// Track width comes from the off drawable and height from the on drawable; a 100 px track
		// with a 40 px slider gives maxMoveLen 60.
		mSwitchWidth = mSwitchOff.getIntrinsicWidth();
		mSwitchHeight = mSwitchOn.getIntrinsicHeight();
		maxMoveLen = mSwitchWidth - mSwitchSlider.getIntrinsicWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		float hScale = 1, vScale = 1;
		// Factors only shrink, and the smaller keeps the aspect ratio; a 100x40 switch under
		// AT_MOST 80 wide and EXACTLY 50 high gives scale 0.8 and measures 80x32.
		if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mSwitchWidth) {
			hScale = (float) widthSize / (float) mSwitchWidth;
		}
		if (heightMode != MeasureSpec.UNSPECIFIED
				&& heightSize < mSwitchHeight) {
			vScale = (float) heightSize / (float) mSwitchHeight;
		}

		scale = Math.min(hScale, vScale);
		// Slider travel in view pixels: the drawable's travel at this pass's scale.
		maxMoveLen = (int) ((mSwitchWidth - mSwitchSlider.getIntrinsicWidth()) * scale);

		setMeasuredDimension(resolveSizeAndState(
				(int) (mSwitchWidth * scale), widthMeasureSpec, 0),
				resolveSizeAndState((int) (mSwitchHeight * scale),
						heightMeasureSpec, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int availableWidth = getRight() - getLeft();
		int availableHeight = getBottom() - getTop();
		int x = availableWidth / 2;
		int y = availableHeight / 2;

		final Drawable switchDrawable = tmpSwitch ? mSwitchOn : mSwitchOff;
		final int switchWidth = switchDrawable.getIntrinsicWidth();
		final int switchHeight = switchDrawable.getIntrinsicHeight();
		boolean scaled = false;
		float sDisx = mDisx;
		// When the view is smaller than the drawable, the canvas is scaled around the centre so
		// drawables keep intrinsic bounds, and the drag offset is divided by scale into drawable
		// units.
		if (availableWidth < switchWidth
				|| availableHeight < switchHeight) {
			scaled = true;
			canvas.save();
			canvas.scale(scale, scale, x, y);
			sDisx /= scale;
		}
		switchDrawable.setBounds(x - switchWidth / 2, y - switchHeight / 2,
				x + switchWidth / 2, y + switchHeight / 2);
		switchDrawable.draw(canvas);

		canvas.save();
		int thumbWidth = mSwitchSlider.getIntrinsicWidth();
		if (mSliderRect == null) {
			mSliderRect = new Rect(x - switchWidth / 2, y - switchHeight / 2,
					x - switchWidth / 2 + thumbWidth, y + switchHeight / 2);
		}
		// mDisx is not cleared, so each redraw applies it again and the clamp holds the slider in
		// the track; a 100 wide track centred at 50 with a 40 px thumb keeps left within 0..60.
		if (mDisx != 0) {
			int left = (int) (mSliderRect.left + sDisx);
			left = Math.min(x + switchWidth / 2 - thumbWidth, Math.max(x
					- switchWidth / 2, left));
			int right = left + thumbWidth;
			right = Math.min(right, x + switchWidth / 2);
			mSliderRect.set(left, y - switchHeight / 2, right, y
					+ switchHeight / 2);
		}
		mSwitchSlider.setBounds(mSliderRect);
		mSwitchSlider.draw(canvas);

		canvas.restore();
		if (scaled) {
			canvas.restore();
		}
	}

	void setTmpSwitch(boolean check) {
		if (tmpSwitch != check) {
			tmpSwitch = check;
			// Full travel, negative for true, pushes the slider to the left end for true and the
			// right end for false.
			mDisx = tmpSwitch ? -maxMoveLen : maxMoveLen;
			invalidate();
		} 
	}

	@Override
	public void setCheck(boolean check) {
		if (mSwitch != check) {
			tmpSwitch = check;
			mSwitch = check;
			mDisx = tmpSwitch ? -maxMoveLen : maxMoveLen;
			invalidate();
		} 
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the detector first, so onDown, onScroll and onSingleTapUp have
		// updated the flags before the lift is handled.
		mDetectorCompat.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_CANCEL
				|| ev.getAction() == MotionEvent.ACTION_UP) {
			JLog.e("changed == " + sliderTouched + "  moved == " + moved);
			// Only a drag that began on the slider takes the state from where the slider ended; a
			// tap or other drag keeps tmpSwitch and just snaps the slider.
			if (moved && sliderTouched) {
				sliderTouched = false;
				// The slider centre is compared with the track midpoint, which is the view's centre;
				// a centre at or left of the middle gives tmpSwitch true.
				int x = mSliderRect.left + (mSliderRect.right - mSliderRect.left) / 2;
				tmpSwitch = x <= (getRight() - getLeft()) / 2;
				mDisx = tmpSwitch ? -maxMoveLen : maxMoveLen;
				invalidate();
			} else {
				mDisx = tmpSwitch ? -maxMoveLen : maxMoveLen;
				invalidate();
			}

			if (tmpSwitch != mSwitch) {
				mSwitch = tmpSwitch;
				if (mListener != null) {
					mListener.onToggle(tmpSwitch);
				}
			}
		}
		// Consuming every event keeps the whole gesture flowing to the detector.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean isCheck() {
		return false;
	}

	Drawable getDrawable(final String name) {
		// Yields null when no app controller is set.
		return appController == null ? null : appController.getResources()
				.getDrawable(name);
	}
}
