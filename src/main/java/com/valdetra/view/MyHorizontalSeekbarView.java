/*
 * The horizontal version of the bitmap seek bar, serving three channels with per-channel maximums
 * and scales. Touch x becomes progress, which is sent as DataSound.PROXY.cmd(14, 10 or 20,
 * progress) depending on the channel. setProgress sets a target fill width that onDraw animates
 * toward. As in the vertical bar, setProgressIndex must precede setProgressMax and setProgress.
 */
package com.valdetra.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdetra.settings.R;

import module.sound.DataSound;

/**
 * 水平Seekbar
 * 尺寸取自图片资源的大小
 */
public class MyHorizontalSeekbarView extends View {
	
	/**
	 * The named index constants match cases 0, 1 and 2 in onTouchEvent.
	 */
	public static final int SUM_INDEX = 3;
	public static final int ROOT_DEFAULT_INDEX = 0;
	public static final int GPS_MIX_INDEX = 1;
	public static final int BACECAR_VOICE_INDEX = 2;
	
	private Context mContext;
	private Bitmap icon_seekbar_n;
	private Bitmap icon_seekbar_p;
	private Bitmap icon_thumb;
	private Bitmap left_seekbar_text;
	
	private int ICON_THUMB_WIDTH;
	private int SEEKBAR_HEIGHT ;
	private int ICON_BIAOCHI_WIDTH ;
	private int SEEKBAR_WIDTH;
	private long mDrawingTime;
	private Paint paint;
	/**
	 * The 30 px left offset leaves room for the scale bitmap, which is centred on the thumb and
	 * can reach left of the track at low progress.
	 */
	public int SCREEN_LEFT = 30;
	public int SCREEN_TOP = 0;
	private int mProgress = 0;
	private int mTargetWidth = 0;
	private int mStartWidth = 0;
	private int index = 0;
	private int[] SEEKBAR_MAX;
	public float[] pixelsPerUnit;

	public MyHorizontalSeekbarView(Context context) {
		super(context);
		this.mContext = context;
		SEEKBAR_MAX = new int[SUM_INDEX];
		pixelsPerUnit = new float[SUM_INDEX];
		init();
		
	}

	public MyHorizontalSeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		SEEKBAR_MAX = new int[SUM_INDEX];
		pixelsPerUnit = new float[SUM_INDEX];
		init();
	}

	public void setProgressIndex(int index) {
		this.index = index;
	}

	public void setProgressMax(int max) {
		SEEKBAR_MAX[index] = max;
		// The full travel is the track width minus the thumb width; for example, 400 px, a 40 px
		// thumb and a max of 30 give 12 px per unit.
		pixelsPerUnit[index] = (SEEKBAR_WIDTH - ICON_THUMB_WIDTH) / (float) SEEKBAR_MAX[index];
	}

	public void init() {
		Resources res = mContext.getResources();
		icon_seekbar_n = BitmapFactory.decodeResource(res,
				R.drawable.ic_horizontal_seekbar_n);
		icon_seekbar_p = BitmapFactory.decodeResource(res,
				R.drawable.ic_horizontal_seekbar_p);
		icon_thumb = BitmapFactory.decodeResource(res,
				R.drawable.ic_horizontal_seekbar_thums);
		left_seekbar_text = BitmapFactory.decodeResource(res,
				R.drawable.ic_horizontal_seekbar_text_black);

		ICON_THUMB_WIDTH = icon_thumb.getWidth();
		ICON_BIAOCHI_WIDTH = left_seekbar_text.getWidth();
		SEEKBAR_HEIGHT = icon_seekbar_n.getHeight();
		SEEKBAR_WIDTH = icon_seekbar_n.getWidth();
		paint = new Paint();
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(17);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// The width is truncated: progress 5 at 12 px per unit gives 60 px.
		int width = (int) (progress * pixelsPerUnit[index]);
		if (mTargetWidth != width) {
			mTargetWidth = width;
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 按经过的时间逐帧逼近目标宽度，每秒移动一整条可滑动长度
		if (mStartWidth != mTargetWidth) {
			long time = getDrawingTime();
			if (mDrawingTime == 0) {
				mDrawingTime = time;
			}
			// Same time-based step as the vertical bar, using horizontal travel; the clock resets
			// when the bar is idle.
			int offset = (int) ((time - mDrawingTime)
					* (SEEKBAR_WIDTH - ICON_THUMB_WIDTH) / 1000);
			mDrawingTime = time;
			if (Math.abs(mTargetWidth - mStartWidth) < offset) {
				mStartWidth = mTargetWidth;
			} else{
				if(mTargetWidth > mStartWidth){
					mStartWidth += offset;
				}else{
					mStartWidth -= offset;
				}
			}
			invalidate();
		}else{
			mDrawingTime = 0;
		}
		// Unlike the vertical bar, the right-hand label shows the current channel's actual
		// maximum.
		canvas.drawText(SEEKBAR_MAX[index] + "", SCREEN_LEFT +SEEKBAR_WIDTH - 10, SCREEN_TOP + SEEKBAR_HEIGHT + 30, paint);
		canvas.drawText("0", SCREEN_LEFT +5, SCREEN_TOP + SEEKBAR_HEIGHT +30, paint);
		canvas.save();
		canvas.clipRect(SCREEN_LEFT, SCREEN_TOP, SCREEN_LEFT
				+ SEEKBAR_WIDTH, SCREEN_TOP + SEEKBAR_HEIGHT);
		canvas.drawBitmap(icon_seekbar_n, SCREEN_LEFT, SCREEN_TOP, paint);
		canvas.restore();
		canvas.save();
		// The clip grows with mStartWidth, so only the left part of the filled bitmap shows.
		canvas.clipRect(SCREEN_LEFT, SCREEN_TOP, SCREEN_LEFT + mStartWidth, SCREEN_TOP
				+ SEEKBAR_HEIGHT);
		canvas.drawBitmap(icon_seekbar_p, SCREEN_LEFT, SCREEN_TOP, paint);
		canvas.restore();
		canvas.save();
		canvas.drawBitmap(icon_thumb, SCREEN_LEFT+mStartWidth, SCREEN_TOP, paint);
		// Centres the scale bitmap under the thumb by shifting it left by half the width
		// difference; a 60 px scale bitmap and a 40 px thumb shift it 10 px.
		canvas.drawBitmap(left_seekbar_text, SCREEN_LEFT
		+ mStartWidth - (ICON_BIAOCHI_WIDTH - ICON_THUMB_WIDTH) / 2,
		SCREEN_TOP + SEEKBAR_HEIGHT, paint);
		canvas.drawText(mProgress + "", SCREEN_LEFT +mStartWidth + 10, SCREEN_TOP + SEEKBAR_HEIGHT +30, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			if (y >= SCREEN_TOP
					&& y <= SCREEN_TOP + SEEKBAR_HEIGHT  && x >= SCREEN_LEFT
					&& x <= SCREEN_LEFT + SEEKBAR_WIDTH) {
				// x is measured from SCREEN_LEFT; for example, 390 px at 12 px per unit gives 32,
				// which is capped to a max of 30.
				int progress = correntSeekbarValue(x);
				if (progress > SEEKBAR_MAX[index]) {
					progress = SEEKBAR_MAX[index];
				}
				switch (index) {
				case 0:
					DataSound.PROXY.cmd(14,progress);
					break;
				case 1:
					DataSound.PROXY.cmd(10,progress);
					break;
				case 2:
					DataSound.PROXY.cmd(20,progress);
					break;
				default:
					break;
				}
				setProgress(progress);
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (y >= SCREEN_TOP
					&& y <= SCREEN_TOP + SEEKBAR_HEIGHT  && x >= SCREEN_LEFT
					&& x <= SCREEN_LEFT + SEEKBAR_WIDTH ) {
				int progress = correntSeekbarValue(x);
				if (progress > SEEKBAR_MAX[index]) {
					progress = SEEKBAR_MAX[index];
				}
				switch (index) {
				case 0:
					DataSound.PROXY.cmd(14,progress);
					break;
				case 1:
					DataSound.PROXY.cmd(10,progress);
					break;
				case 2:
					DataSound.PROXY.cmd(20,progress);
					break;
				default:
					break;
				}
				setProgress(progress);
			}
			break;
		}
		}

		// Only DOWN and MOVE are handled, so lifting the finger sends no extra command; returning
		// true keeps the gesture on this view.
		return true;
	}

	/**
	 * Inverse of setProgress along x, truncated toward zero.
	 */
	public int correntSeekbarValue(int x) {
		int value = x - SCREEN_LEFT ;
		return (int) (value/pixelsPerUnit[index]);
	}
}
