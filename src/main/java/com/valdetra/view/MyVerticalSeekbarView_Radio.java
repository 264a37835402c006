/*
 * Draws a vertical slider from bitmaps, with a top label taken from
 * Config.mCustomer.getSoundRadioMax(), and turns touches on its track into DataSound.PROXY.cmd
 * calls with second argument 0 when index is 0. A touch's y position becomes a progress value, is
 * clamped to the maximum and is passed to setProgress, which sets a target fill height. onDraw
 * then animates the drawn fill toward that target and keeps redrawing until the two match.
 * setProgressMax must run before any touch or setProgress call, as pixelsPerUnit starts at zero.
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

public class MyVerticalSeekbarView_Radio extends View {

	public static final String TAG = "MyVerticalSeekbarView";

	private Paint paint;
	private Context mContext;

	// SEEKBAR BG
	public int SCREEN_LEFT = 40;
	/**
	 * With SCREEN_LEFT, this is the track's top-left corner; drawing and touch bounds both use
	 * these.
	 */
	public int SCREEN_TOP = 10;

	private Bitmap icon_seekbar_n;
	private Bitmap icon_seekbar_p;

	private Bitmap icon_thumb;

	private Bitmap left_seekbar_text;

	public float pixelsPerUnit;

	private int SEEKBAR_HEIGHT;
	private int SEEKBAR_WIDTH;
	private int SEEKBAR_MAX;

	private int ICON_THUMB_HEIGHT;

	private int mProgress = 0;
	/**
	 * Target fill height in pixels; mStartHeight is the drawn height that moves toward it.
	 */
	private int mTargetHeight = 0;
	private int mStartHeight = 0;

	private int index;

	public MyVerticalSeekbarView_Radio(Context context, int index) {
		super(context);
		mContext = context;
		this.index = index;
		init();
	}

	public MyVerticalSeekbarView_Radio(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	// pixels per progress unit: (SEEKBAR_HEIGHT - ICON_THUMB_HEIGHT) / SEEKBAR_MAX
	public void setProgressMax(int max) {
		SEEKBAR_MAX = max;
		// Example: a 200 px track, a 20 px thumb and max 15 give 180 / 15 = 12 px per unit.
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

		// value label drawn to the left of the thumb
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
		// Progress 5 then targets 60 px; no redraw is requested if that pixel value is unchanged.
		int target = (int) (progress * pixelsPerUnit);
		if (mTargetHeight != target) {
			mTargetHeight = target;
			invalidate();
		}
	}

	private long mDrawingTime;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mStartHeight != mTargetHeight) {
			long time = getDrawingTime();
			// The first frame of a new move only records the time and moves 0 px.
			if (mDrawingTime == 0) {
				mDrawingTime = time;
			}
			// The fill covers the full track in 200 ms of drawing time; for example, 10 ms over
			// 180 px of travel moves 10 * 180 / 200 = 9 px.
			int distance = (int) ((time - mDrawingTime)
					* (SEEKBAR_HEIGHT - ICON_THUMB_HEIGHT) / 200);
			mDrawingTime = time;
			// When the fill is closer than one step it snaps onto the target instead of passing
			// it.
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

		// The top label follows the value from Config.mCustomer.getSoundRadioMax() rather than a
		// fixed number, while the bottom label stays 0.
		canvas.drawText("" + Config.mCustomer.getSoundRadioMax(),
				SCREEN_LEFT - 20, SCREEN_TOP + 15, paint);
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
		// Only the bottom mStartHeight pixels of the filled bitmap fall inside the clip.
		canvas.drawBitmap(icon_seekbar_p, SCREEN_LEFT, SCREEN_TOP
				+ SEEKBAR_HEIGHT - mStartHeight, paint);
		canvas.restore();

		// THUMB
		canvas.save();
		// The wider clip leaves room for the value label left of the thumb and past both track
		// ends.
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

					// With 12 px per unit, a touch at the very top gives 200 / 12 = 16, which is
					// clamped to 15.
					if (progress > SEEKBAR_MAX)
						progress = SEEKBAR_MAX;
					PrintLog.i(TAG, "ACTION_DOWN   index=" + index
							+ "progress=" + progress);

					// Only index 0 sends a command; any other index just moves the bar.
					switch (index) {
					case 0:
						DataSound.PROXY.cmd(6, 0, progress);
						break;

					}
					setProgress(progress);
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (x >= SCREEN_LEFT && x <= SCREEN_LEFT + SEEKBAR_WIDTH) {
				if (y >= SCREEN_TOP && y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
					int progress = correntSeekbarValue(y);

					if (progress > SEEKBAR_MAX)
						progress = SEEKBAR_MAX;
					PrintLog.i(TAG, "ACTION_MOVE   index=" + index
							+ "progress=" + progress);

					switch (index) {
					case 0:
						DataSound.PROXY.cmd(6, 0, progress);
						break;
					}
					setProgress(progress);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// A release is checked only against the track's vertical range, not against x.
			if (y >= SCREEN_TOP && y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
				int progress = correntSeekbarValue(y);

				if (progress > SEEKBAR_MAX)
					progress = SEEKBAR_MAX;

				PrintLog.i(TAG, "ACTION_UP   index=" + index + "progress="
						+ progress);

				switch (index) {
				case 0:
					DataSound.PROXY.cmd(6, 0, progress);
					break;
				}
				setProgress(progress);
			}
			break;
		}
		// Consuming every event keeps later moves and the release coming to this view.
		return true;
	}

	public int correntSeekbarValue(int y) {
		// Pixels up from the track bottom are divided by pixels per unit; 60 px gives 5.
		int value = SCREEN_TOP + SEEKBAR_HEIGHT - y;
		return (int) (value / pixelsPerUnit);
	}

}
