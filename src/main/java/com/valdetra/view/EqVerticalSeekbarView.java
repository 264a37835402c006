/*
 * A vertical seek bar drawn entirely from bitmaps, serving three channels that each keep their own
 * maximum and pixels-per-unit scale. Touches convert a y position into progress, send
 * DataSound.PROXY.cmd(1, channel, progress), and pass that value to setProgress. setProgress sets
 * a target pixel height, and onDraw animates the drawn height toward it frame by frame.
 * setProgressIndex must come first, because setProgressMax, setProgress and touch handling all use
 * the current index, and setProgressMax must be called before a channel's scale is non-zero.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valdetra.settings.R;

import module.sound.DataSound;

public class EqVerticalSeekbarView extends View {
	
	/**
	 * Number of channels; sizes SEEKBAR_MAX and pixelsPerUnit, so valid indexes are 0 to 2.
	 */
	public static final int SUM_INDEX = 3;
	
	private Context mContext;
	private Bitmap icon_seekbar_n;
	private Bitmap icon_seekbar_p;
	private Bitmap icon_thumb;
	private Bitmap left_seekbar_text;
	
	private int ICON_THUMB_HEIGHT;
	private int SEEKBAR_HEIGHT ;
	private int ICON_BIAOCHI_HIGHT ;
	private int SEEKBAR_WIDTH;
	private long mDrawingTime;
	private Paint paint;
	public int SCREEN_LEFT = 0;
	public int SCREEN_TOP = 0;
	/**
	 * Last progress value, drawn as text next to the thumb.
	 */
	private int mProgress = 0;
	/**
	 * Target fill height in pixels, derived from mProgress and the channel scale.
	 */
	private int mTargetHeight = 0;
	/**
	 * Height currently drawn; onDraw moves it toward mTargetHeight.
	 */
	private int mStartHeight = 0;
	private int index = 0;
	private int[] SEEKBAR_MAX;
	public float[] pixelsPerUnit;

	public EqVerticalSeekbarView(Context context) {
		super(context);
		this.mContext = context;
		SEEKBAR_MAX = new int[SUM_INDEX];
		pixelsPerUnit = new float[SUM_INDEX];
		init();
	}

	public EqVerticalSeekbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		SEEKBAR_MAX = new int[SUM_INDEX];
		pixelsPerUnit = new float[SUM_INDEX];
		
		init();
	}

	/**
	 * Selects the channel used by every later call; a value outside 0 to 2 makes the array
	 * accesses throw.
	 */
	public void setProgressIndex(int index) {
		this.index = index;
	}

	public void setProgressMax(int max) {
		SEEKBAR_MAX[index] = max;
		// Scale for the current channel; for example, a 300 px track, a 40 px thumb and a max of
		// 20 give (300 - 40 + 13) / 20 = 13.65 px per unit. A max of 0 gives an infinite or NaN
		// scale.
		pixelsPerUnit[index] = (SEEKBAR_HEIGHT - ICON_THUMB_HEIGHT + 13) / (float) SEEKBAR_MAX[index];
		Log.d("zyc18","79precent[index]======"+pixelsPerUnit[index]);
	}

	public void init() {
		Resources res = mContext.getResources();

		icon_seekbar_n = BitmapFactory.decodeResource(res,
				R.drawable.ic_vertical_seekbar_n);
		icon_seekbar_p = BitmapFactory.decodeResource(res,
				R.drawable.ic_vertical_seekbar_p5);
		icon_thumb = BitmapFactory.decodeResource(res,
				R.drawable.ic_vertical_seekbar_thums5);
		left_seekbar_text = BitmapFactory.decodeResource(res,
				R.drawable.ic_vertical_seekbar_text_black);

		// All sizes come from the bitmaps, so changing the drawables changes the track geometry.
		ICON_THUMB_HEIGHT = icon_thumb.getHeight();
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
		// The height is truncated: progress 7 at 13.65 px per unit gives 95 px. Redraw is
		// requested only when the height changes.
		int height = (int) (progress * pixelsPerUnit[index]) ;
		Log.d("zyc18","109index====="+index);
		if (mTargetHeight != height) {
			mTargetHeight = height;
			Log.d("zyc18","113mTargetHeight====="+mTargetHeight);
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 按经过的时间逐帧逼近目标高度，每秒移动一整条可滑动长度
		if (mStartHeight != mTargetHeight) {
			// The step equals elapsed drawing time multiplied by travel / 1000; with 260 px of
			// travel and 16 ms between frames, that is 4 px. On the first frame after idle the
			// clock is seeded, so the step is 0. Resetting the clock when idle keeps a long pause
			// from causing a jump.
			long time = getDrawingTime();
			if (mDrawingTime == 0) {
				mDrawingTime = time;
			}
			int offset = (int) ((time - mDrawingTime)
					* (SEEKBAR_HEIGHT - ICON_THUMB_HEIGHT) / 1000);
			mDrawingTime = time;
			// When the remaining distance is smaller than the step, the height snaps to the target
			// so it never overshoots.
			if (Math.abs(mTargetHeight - mStartHeight) < offset) {
				mStartHeight = mTargetHeight;
			} else{
				if(mTargetHeight > mStartHeight){
					mStartHeight += offset;
				}else{
					mStartHeight -= offset;
				}
			}
			invalidate();
		}else{
			mDrawingTime = 0;
		}
		// The end labels are fixed text "10" and "0", drawn 20 px left of the track whatever the
		// channel's max is.
		canvas.drawText("10", SCREEN_LEFT -20, SCREEN_TOP + 15, paint);
		canvas.drawText("0", SCREEN_LEFT -20, SCREEN_TOP + SEEKBAR_HEIGHT, paint);
		canvas.save();
		canvas.clipRect(SCREEN_LEFT, SCREEN_TOP, SCREEN_LEFT + SEEKBAR_WIDTH,SCREEN_TOP + SEEKBAR_HEIGHT);
		canvas.drawBitmap(icon_seekbar_n, SCREEN_LEFT, SCREEN_TOP, paint);
		canvas.restore();
		canvas.save();
		canvas.clipRect(SCREEN_LEFT, SCREEN_TOP, SCREEN_LEFT + SEEKBAR_WIDTH,SCREEN_TOP + SEEKBAR_HEIGHT);
		// The filled bitmap is shifted down so its top edge follows the thumb; the clip keeps it
		// inside the track rectangle.
		canvas.drawBitmap(icon_seekbar_p, SCREEN_LEFT,SCREEN_TOP + SEEKBAR_HEIGHT
				- mStartHeight - ICON_THUMB_HEIGHT / 2, paint);
		canvas.restore();
		canvas.save();
		// The clip is widened 50 px left and 20 px above and below, so the thumb, the scale bitmap
		// and the value text can reach outside the track.
		canvas.clipRect(SCREEN_LEFT -50, SCREEN_TOP -20, SCREEN_LEFT  + SEEKBAR_WIDTH,SCREEN_TOP + SEEKBAR_HEIGHT + 20);
		canvas.drawBitmap(icon_thumb, SCREEN_LEFT, SCREEN_TOP + SEEKBAR_HEIGHT
				- mStartHeight - ICON_THUMB_HEIGHT / 2 -15, paint);
		canvas.drawBitmap(left_seekbar_text, SCREEN_LEFT -40, SCREEN_TOP + SEEKBAR_HEIGHT
		- mStartHeight - ICON_THUMB_HEIGHT -7, paint);
		canvas.drawText(mProgress + "", SCREEN_LEFT -20, SCREEN_TOP+ SEEKBAR_HEIGHT
		-mStartHeight - ICON_THUMB_HEIGHT +18, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			// DOWN and MOVE react only inside the track rectangle, while UP below checks y alone.
			// Progress is capped at the channel max because the scale covers less than the full
			// track height.
			if (x >= SCREEN_LEFT
					&& x <= SCREEN_LEFT + SEEKBAR_WIDTH && y >= SCREEN_TOP
					&& y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
				int progress = correntSeekbarValue(y);
				if (progress > SEEKBAR_MAX[index]) {
					progress = SEEKBAR_MAX[index];
				}
				// The command is sent with 1, the channel index and the progress before the view
				// is updated.
				switch (index) {
				case 0:
					DataSound.PROXY.cmd(1, 0,progress);
					break;
				case 1:
					DataSound.PROXY.cmd(1, 1,progress);
					break;
				case 2:
					DataSound.PROXY.cmd(1, 2,progress);
					break;
				default:
					break;
				}
				setProgress(progress);
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			if (x >= SCREEN_LEFT
					&& x <= SCREEN_LEFT + SEEKBAR_WIDTH  && y >= SCREEN_TOP
					&& y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
				int progress = correntSeekbarValue(y);
				if (progress > SEEKBAR_MAX[index]) {
					progress = SEEKBAR_MAX[index];
				}
				switch (index) {
				case 0:
					DataSound.PROXY.cmd(1, 0,progress);
					break;
				case 1:
					DataSound.PROXY.cmd(1, 1,progress);
					break;
				case 2:
					DataSound.PROXY.cmd(1, 2,progress);
					break;
				default:
					break;
				}
				setProgress(progress);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (y >= SCREEN_TOP && y <= SCREEN_TOP + SEEKBAR_HEIGHT) {
				int progress = correntSeekbarValue(y);
				if (progress > SEEKBAR_MAX[index]) {
					progress = SEEKBAR_MAX[index];
				}
				switch (index) {
				case 0:
					DataSound.PROXY.cmd(1, 0,progress);
					break;
				case 1:
					DataSound.PROXY.cmd(1, 1,progress);
					break;
				case 2:
					DataSound.PROXY.cmd(1, 2,progress);
					break;
				default:
					break;
				}
				setProgress(progress);
			}
			break;
		}
		}

		// Always consuming the event keeps MOVE and UP coming to this view after DOWN.
		return true;
	}

	/**
	 * Inverse of setProgress: distance from the track bottom divided by the scale, truncated. A
	 * touch 200 px above the bottom at 13.65 px per unit gives 14.
	 */
	public int correntSeekbarValue(int y) {
		int value = SCREEN_TOP + SEEKBAR_HEIGHT - y;
		return (int) (value/pixelsPerUnit[index]);
	}
}
