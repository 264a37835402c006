/*
 * Draws a vertical slider from bitmaps and turns touches on its track into values sent through
 * DataSound.PROXY.cmd, with a second argument chosen by index. A touch's y position becomes a
 * progress value, is clamped to the maximum and is passed to setProgress, which sets a target fill
 * height in pixels. onDraw then moves the drawn fill toward that target each frame and keeps
 * redrawing until the two match. setProgressMax must run before any touch or setProgress call,
 * because pixelsPerUnit is zero until then.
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

import com.valdetra.core.Config;
import com.valdetra.print.PrintLog;
import com.valdetra.settings.R;

import module.sound.DataSound;

public class MyVerticalSeekbarView extends View {

	public static final String TAG = "MyVerticalSeekbarView";

	private Paint paint;
	private Context mContext;

	// SEEKBAR BG
	public int SCREEN_LEFT = 40;
	/**
	 * With SCREEN_LEFT, this is the track's top-left corner in the view; drawing and touch bounds
	 * both read these, so changing them moves the hit area along with the image.
	 */
	public int SCREEN_TOP = 10;

	private Bitmap icon_seekbar_n;
	private Bitmap icon_seekbar_p;

	private Bitmap icon_thumb;

	// value label drawn to the left of the thumb
	private Bitmap left_seekbar_text;

	public float pixelsPerUnit;

	private int SEEKBAR_HEIGHT;
	private int SEEKBAR_WIDTH;
	private int SEEKBAR_MAX;

	private int ICON_THUMB_HEIGHT;

	private int mProgress = 0;
	/**
	 * Fill height in pixels for the current progress; mStartHeight is the height actually drawn,
	 * and it chases this value in onDraw.
	 */
	private int mTargetHeight = 0;
	private int mStartHeight = 0;

	private int index;

	public MyVerticalSeekbarView(Context context, int index) {
		super(context);
		mContext = context;
		this.index = index;
		init();
	}

	public MyVerticalSeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	// pixels per progress unit: (SEEKBAR_HEIGHT - ICON_THUMB_HEIGHT) / SEEKBAR_MAX
	public void setProgressMax(int max) {
		SEEKBAR_MAX = max;
		// Example: a 200 px track with a 20 px thumb and max 30 gives 180 / 30 = 6 px per unit;
		// taking off the thumb height keeps the thumb on the track at the top.
		pixelsPerUnit = (float) (SEEKBAR_HEIGHT - ICON_THUMB_HEIGHT) / SEEKBAR_MAX;
	}

	public void init() {
		Resources resources = mContext.getResources();

		icon_seekbar_n = BitmapFactory.decodeResource(resources,
				R.drawable.ic_vertical_seekbar_n);
		icon_seekbar_p = BitmapFactory.decodeResource(resources,
				R.drawable.ic_vertical_seekbar_p);
		icon_thumb = BitmapFactory.decodeResource(resources,
				R.drawable.ic_vertical_seekbar_thums);

		left_seekbar_text = BitmapFactory.decodeResource(resources,
				R.drawable.ic_vertical_seekbar_text_black);

		SEEKBAR_HEIGHT = icon_seekbar_n.getHeight();
		SEEKBAR_WIDTH = icon_seekbar_n.getWidth();

		ICON_THUMB_HEIGHT = icon_thumb.getHeight();

		paint = new Paint();
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(17f);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// With 6 px per unit, progress 15 targets a 90 px fill; no redraw is requested when the
		// pixel target is unchanged, though mProgress is still stored.
		int target = (int) (progress * pixelsPerUnit);
		if (mTargetHeight != target) {
			mTargetHeight = target;
			invalidate();
		}
	}

	/**
	 * Drawing time of the previous animation frame; 0 marks that no animation is running.
	 */
	private long mDrawingTime;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mStartHeight != mTargetHeight) {
			long time = getDrawingTime();
			// The first frame of a move only starts the clock, so it advances by 0 px.
			if (mDrawingTime == 0) {
				mDrawingTime = time;
			}
			// The fill covers the full travel in 200 ms of drawing time: with 180 px of travel, a
			// 16 ms frame gives 16 * 180 / 200 = 14 px.
			int distance = (int) ((time - mDrawingTime)
					* (SEEKBAR_HEIGHT - ICON_THUMB_HEIGHT) / 200);
			mDrawingTime = time;
			// When the fill is closer than one step it snaps onto the target, so it never
			// overshoots.
			if (Math.abs(mTargetHeight - mStartHeight) < distance) {
				mStartHeight = mTargetHeight;
			} else if (mTargetHeight > mStartHeight) {
				mStartHeight += distance;
			} else {
				mStartHeight -= distance;
			}
			invalidate();
		} else {
			mDrawingTime = 0;
		}

		canvas.drawText("10", SCREEN_LEFT - 20, SCREEN_TOP + 15, paint);
		canvas.drawText("0", SCREEN_LEFT - 20, SCREEN_TOP + SEEKBAR_HEIGHT,
				paint);

		// BACKGROUND
		canvas.save();
		canvas.clipRect(SCREEN_LEFT, SCREEN_TOP, SCREEN_LEFT + SEEKBAR_WIDTH,
				SCREEN_TOP + SEEKBAR_HEIGHT);
		canvas.drawBitmap(icon_seekbar_n, SCREEN_LEFT, SCREEN_TOP, paint);
		canvas.restore();

		// PROGRESS
		canvas.save();
		canvas.clipRect(SCREEN_LEFT, SCREEN_TOP, SCREEN_LEFT + SEEKBAR_WIDTH,
				SCREEN_TOP + SEEKBAR_HEIGHT);
		// Shifting the filled bitmap down by SEEKBAR_HEIGHT - mStartHeight and clipping to the
		// track leaves only its bottom mStartHeight pixels visible.
		canvas.drawBitmap(icon_seekbar_p, SCREEN_LEFT, SCREEN_TOP
				+ SEEKBAR_HEIGHT - mStartHeight, paint);
		canvas.restore();

		// THUMB
		canvas.save();
		// This clip reaches 50 px left of the track and 20 px above and below it, so the label
		// bitmap and the value beside the thumb are not cut off at the ends.
		canvas.clipRect(SCREEN_LEFT - 50, SCREEN_TOP - 20, SCREEN_LEFT
				+ SEEKBAR_WIDTH, SCREEN_TOP + SEEKBAR_HEIGHT + 20);
		canvas.drawBitmap(icon_thumb, SCREEN_LEFT, SCREEN_TOP + SEEKBAR_HEIGHT
				- mStartHeight - ICON_THUMB_HEIGHT, paint);
		// value label beside the thumb
		canvas.drawBitmap(left_seekbar_text, SCREEN_LEFT - 40, SCREEN_TOP
				+ SEEKBAR_HEIGHT - mStartHeight - ICON_THUMB_HEIGHT - 7, paint);
		canvas.drawText("" + mProgress, SCREEN_LEFT - 20, SCREEN_TOP
				+ SEEKBAR_HEIGHT - mStartHeight - ICON_THUMB_HEIGHT + 18, paint);

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (x >= SCREEN_LEFT && x <= SCREEN_LEFT + SEEKBAR_WIDTH) {
				if (y >= SCREEN_TOP && y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
					int progress = correntSeekbarValue(y);

					// In the example above, a touch at the very top gives 200 / 6 = 33, which is
					// past max 30, because the pixel range includes the thumb height; hence the
					// clamp.
					if (progress > SEEKBAR_MAX)
						progress = SEEKBAR_MAX;
					PrintLog.i(TAG, "ACTION_DOWN   index="+index+"progress="+progress);

					// index picks the second argument of the command; an index outside 0 to 7
					// sends nothing but still moves the bar.
					switch (index) {
					case 0:
						DataSound.PROXY.cmd(6, 5, progress);
						break;
					case 1:
						DataSound.PROXY.cmd(6, 8, progress);
						break;
					case 2:
						DataSound.PROXY.cmd(6, 3, progress);
						break;
					case 3:
						DataSound.PROXY.cmd(6, 4, progress);
						break;
					case 4:
						// Under this configuration, index 4 sends the same second argument as
						// index 7.
						if (Config.UIID==2&&Config.PLATFORMAT_ID==6) {
							DataSound.PROXY.cmd(6, 1, progress);
						}else {
							DataSound.PROXY.cmd(6, 7, progress);
						}
						break;
					case 5:
						DataSound.PROXY.cmd(6, 6, progress);
						break;
					case 6:
						DataSound.PROXY.cmd(6, 2, progress);
						break;
					case 7:
						DataSound.PROXY.cmd(6, 1, progress);
						break;	
					}
					setProgress(progress);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (x >= SCREEN_LEFT
					&& x <= SCREEN_LEFT + SEEKBAR_WIDTH) {
				if (y >= SCREEN_TOP
						&& y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
					int progress = correntSeekbarValue(y);

					if (progress > SEEKBAR_MAX)
						progress = SEEKBAR_MAX;
					PrintLog.i(TAG, "ACTION_MOVE   index="+index+"progress="+progress);

					switch (index) {
					case 0:
						DataSound.PROXY.cmd(6, 5, progress);
						break;
					case 1:
						DataSound.PROXY.cmd(6, 8, progress);
						break;
					case 2:
						DataSound.PROXY.cmd(6, 3, progress);
						break;
					case 3:
						DataSound.PROXY.cmd(6, 4, progress);
						break;
					case 4:
						if (Config.UIID==2&&Config.PLATFORMAT_ID==6) {
							DataSound.PROXY.cmd(6, 1, progress);
						}else {
							DataSound.PROXY.cmd(6, 7, progress);
						}
						break;
					case 5:
						DataSound.PROXY.cmd(6, 6, progress);
						break;
					case 6:
						DataSound.PROXY.cmd(6, 2, progress);
						break;	
					case 7:
						DataSound.PROXY.cmd(6, 1, progress);
						break;	
					}
					setProgress(progress);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// A release is accepted at any x, unlike down and move, so lifting a finger that slid
			// off the side still sends a final value if it is within the vertical range.
			if (y >= SCREEN_TOP && y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
				int progress = correntSeekbarValue(y);

				if (progress > SEEKBAR_MAX)
					progress = SEEKBAR_MAX;
			
				PrintLog.i(TAG, "ACTION_UP   index="+index+"progress="+progress);

				switch (index) {
				case 0:
					DataSound.PROXY.cmd(6, 5, progress);
					break;

				case 1:
					DataSound.PROXY.cmd(6, 8, progress);
					break;
				case 2:
					DataSound.PROXY.cmd(6, 3, progress);
					break;
				case 3:
					DataSound.PROXY.cmd(6, 4, progress);
					break;
				case 4:
					if (Config.UIID==2&&Config.PLATFORMAT_ID==6) {
						DataSound.PROXY.cmd(6, 1, progress);
					}else {
						DataSound.PROXY.cmd(6, 7, progress);
					}
					break;
				case 5:
					DataSound.PROXY.cmd(6, 6, progress);
					break;
				case 6:
					DataSound.PROXY.cmd(6, 2, progress);
					break;
				case 7:
					DataSound.PROXY.cmd(6, 1, progress);
					break;
				
				}
				setProgress(progress);
			}
			break;
		}
		// Returning true for every event keeps the following move and up events coming to this
		// view.
		return true;
	}

	public int correntSeekbarValue(int y) {
		// This is the distance in pixels up from the track bottom, so y = SCREEN_TOP +
		// SEEKBAR_HEIGHT - 90 gives 90 / 6 = progress 15.
		int value = SCREEN_TOP + SEEKBAR_HEIGHT - y;
		return (int) (value / pixelsPerUnit);
	}

}
