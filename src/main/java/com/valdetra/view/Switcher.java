/*
 * A toggle switch view that paints two drawables into an offscreen bitmap clipped to a rounded
 * track, then scales that bitmap to the view's size. mRatioOffset (0 for off, 1 for on) is where
 * the knob is drawn and mRatioOffsetTarget is where it is heading; each onDraw moves it a
 * time-based step toward the target and invalidates again until they match. Touches either drag
 * the knob or flip the state, and state changes reach the listener from both setFlag and
 * setFlagByAction. The drawing resources are built on the first draw and dropped on detach.
 */
package com.valdetra.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdetra.settings.R;

import util.TimeLock;

public class Switcher extends View {

	public static interface OnSwitcherChangeListener {
		/**
		 * auto is true when the change came from setFlag and false when it came from a touch.
		 */
		void onSwitcherChanged(Switcher switcher, boolean flag, boolean auto);
	}

	private Drawable mDrawable1;
	private Drawable mDrawable2;

	/**
	 * Starting at 1 keeps the scale ratios that onMeasure computes before the first draw finite.
	 */
	private int mContentWidth = 1;
	private int mContentHeight = 1;

	private Bitmap mContent;
	private Canvas mContentCanvas;
	private Path mPath = new Path();
	private Paint mPaint = new Paint();

	private int mWidth;
	private int mWidthTranslate;
	private float mRatioWidth;
	private float mRatioHeight;

	private long mDrawingTime;
	/**
	 * 0 places the knob at the off end and 1 at the on end.
	 */
	private float mRatioOffset;
	private float mRatioOffsetTarget;

	private TimeLock mLockForClick = new TimeLock();
	/**
	 * Holds -1 when no touch is in progress; setFlag checks this so it does not move the knob
	 * during a drag.
	 */
	private float mDownX;
	private float mCurX;

	private OnSwitcherChangeListener mOnSwitcherChangeListener;

	private boolean mFlag;

	public Switcher(Context context) {
		super(context);
		init();
	}

	public Switcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSwitcherChangeListener(OnSwitcherChangeListener l) {
		this.mOnSwitcherChangeListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Runs on the first draw after each attach, because onDetachedFromWindow nulls these
		// fields.
		if (mDrawable1 == null) {
			Resources res = getResources();

			mDrawable1 = res.getDrawable(R.drawable.switcher_layer1);
			mDrawable2 = res.getDrawable(R.drawable.switcher_layer2);

			mDrawable1.setBounds(0, 0, mDrawable1.getIntrinsicWidth(),
					mDrawable1.getIntrinsicHeight());
			mDrawable2.setBounds(0, 0, mDrawable2.getIntrinsicWidth(),
					mDrawable2.getIntrinsicHeight());

			// The content width is the average of the two intrinsic widths, e.g. 100 and 60 give
			// 80, so mWidthTranslate is 80 - 60 = 20, the distance the layers slide over the full
			// travel.
			mContentWidth = (mDrawable1.getIntrinsicWidth() + mDrawable2
					.getIntrinsicWidth()) >> 1;
			mContentHeight = mDrawable1.getIntrinsicHeight();

			mWidthTranslate = mContentWidth - mDrawable2.getIntrinsicWidth();

			mContent = Bitmap.createBitmap(mContentWidth, mContentHeight,
					Bitmap.Config.ARGB_8888);
			mContentCanvas = new Canvas(mContent);

			mPath.reset();
			// A pill-shaped track inset 2 px at the sides and 3 px at top and bottom, with corner
			// radius half the height minus 2.
			mPath.addRoundRect(new RectF(2, 3, mContentWidth - 2,
					mContentHeight - 3), mContentHeight / 2.f - 2,
					mContentHeight / 2.f - 2, Path.Direction.CCW);

			// Ratios are recomputed here because onMeasure used a content size of 1 before the
			// drawables were loaded.
			mWidth = getWidth();

			mRatioWidth = ((float) mWidth) / mContentWidth;
			mRatioHeight = ((float) getHeight()) / mContentHeight;
		}

		// The bitmap is reused for every frame, so it must be cleared first.
		mContentCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mContentCanvas.save();
		mContentCanvas.drawPath(mPath, mPaint);
		// Only the first layer is clipped to the track; the second is drawn after restore without
		// the clip.
		mContentCanvas.clipPath(mPath);
		// With mWidthTranslate 20, ratio 1 gives offset 0, ratio 0.5 gives 10 and ratio 0 gives
		// 20, sliding the first layer left as the switch turns off.
		float offset = (1.f - mRatioOffset) * mWidthTranslate;
		mContentCanvas.translate(-offset, 0.f);
		mDrawable1.draw(mContentCanvas);
		mContentCanvas.restore();

		mContentCanvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Places the second layer at 0 when the ratio is 0 and at mWidthTranslate when it is 1.
		mContentCanvas.translate(mWidthTranslate - offset, 0.f);
		mDrawable2.draw(mContentCanvas);
		mContentCanvas.restore();

		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(mRatioWidth, mRatioHeight);
		canvas.drawBitmap(mContent, 0, 0, mPaint);
		canvas.restore();

		// Animate the knob toward its target position
		if (mRatioOffset != mRatioOffsetTarget) {
			long drawingTime = getDrawingTime();
			// With no earlier timestamp, the first animated frame assumes 17 ms have passed.
			if (mDrawingTime == 0) {
				mDrawingTime = drawingTime - 17;
			}

			// The step is elapsed milliseconds divided by 200, so a full move from 0 to 1 takes
			// about 200 ms.
			float step = (drawingTime - mDrawingTime) * 1.f / 200;
			mDrawingTime = drawingTime;

			// Snaps to the target when it is within one step, so the knob does not overshoot.
			if (Math.abs(mRatioOffset - mRatioOffsetTarget) < step) {
				mRatioOffset = mRatioOffsetTarget;
			} else if (mRatioOffset > mRatioOffsetTarget) {
				mRatioOffset -= step;
			} else {
				mRatioOffset += step;
			}

			invalidate();
		} else {
			// Cleared so the next animation starts with a fresh timestamp.
			mDrawingTime = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLockForClick.reset();
			mDownX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			// During a drag the state flips as soon as the knob comes within 5% of either end.
			if (mLockForClick.unlock(100)) {
				calcRatio(event);
				invalidate();

				if (mRatioOffset < 0.05f) {
					setFlagByAction(false);
				} else if (mRatioOffset > 0.95f) {
					setFlagByAction(true);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			calcRatio(event);

			// In this branch the knob's position decides: below 0.3 is off, above 0.7 is on, and
			// in between it returns to the current state.
			if (mLockForClick.unlock(300)) {
				if (mRatioOffset < 0.3f) {
					setFlagByAction(false);
					mRatioOffsetTarget = 0.0f;
				} else if (mRatioOffset > 0.7f) {
					setFlagByAction(true);
					mRatioOffsetTarget = 1.0f;
				} else if (mFlag) {
					mRatioOffsetTarget = 1.0f;
				} else {
					mRatioOffsetTarget = 0.0f;
				}
			} else {
				// Otherwise a swipe longer than a quarter of the view width sets the state by its
				// direction, and a shorter one toggles it.
				if (Math.abs(mDownX - mCurX) > mWidth / 4.f) {
					if (mDownX < mCurX) {
						setFlagByAction(true);
						mRatioOffsetTarget = 1.0f;
					} else {
						setFlagByAction(false);
						mRatioOffsetTarget = 0.0f;
					}
				} else {
					setFlagByAction(!mFlag);
					if (mFlag) {
						mRatioOffsetTarget = 1.0f;
					} else {
						mRatioOffsetTarget = 0.0f;
					}
				}
			}

			// Marks the gesture as over so setFlag may move the knob again.
			mDownX = -1;
			invalidate();
			break;
		}

		// Every event is consumed so the view keeps getting the rest of the gesture.
		return true;
	}

	private void setRatioOffsetTarget(float target) {
		if (mRatioOffsetTarget != target) {
			mRatioOffsetTarget = target;
			invalidate();
		}
	}

	/**
	 * Sets the state without a touch and reports it with auto true; the knob is moved only when no
	 * touch is in progress.
	 */
	public void setFlag(boolean flag) {
		if (mFlag != flag) {
			mFlag = flag;
			if (mDownX < 0) {
				if (flag) {
					setRatioOffsetTarget(1.0f);
				} else {
					setRatioOffsetTarget(0.0f);
				}
			}

			if (mOnSwitcherChangeListener != null) {
				mOnSwitcherChangeListener.onSwitcherChanged(this, flag, true);
			}
		}
	}

	/**
	 * Changes only the state and listener; callers set the knob target themselves.
	 */
	private void setFlagByAction(boolean flag) {
		if (mFlag != flag) {
			mFlag = flag;

			if (mOnSwitcherChangeListener != null) {
				mOnSwitcherChangeListener.onSwitcherChanged(this, flag, false);
			}
		}
	}

	/**
	 * Clamps x to 0..mWidth and sets the target to x / mWidth, e.g. x 150 of 200 gives 0.75; the
	 * knob jumps there only when it is within 0.4, otherwise onDraw animates it.
	 */
	private void calcRatio(MotionEvent event) {
		mCurX = event.getX();
		if (mCurX < 0) {
			mCurX = 0;
		} else if (mCurX > mWidth) {
			mCurX = mWidth;
		}
		mRatioOffsetTarget = mCurX / mWidth;
		if (Math.abs(mRatioOffset - mRatioOffsetTarget) < 0.4) {
			mRatioOffset = mRatioOffsetTarget;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Snaps the knob to the current state without animation and marks no touch as in progress.
		mDownX = -1;
		if (mFlag) {
			mRatioOffsetTarget = 1;
			mRatioOffset = 1;
		} else {
			mRatioOffsetTarget = 0;
			mRatioOffset = 0;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Frees the bitmap and drawables; the next onDraw rebuilds them.
		mDrawable1 = null;
		mDrawable2 = null;
		mContent = null;
		mContentCanvas = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mWidth = getMeasuredWidth();

		mRatioWidth = ((float) mWidth) / mContentWidth;
		mRatioHeight = ((float) getMeasuredHeight()) / mContentHeight;
	}
}
