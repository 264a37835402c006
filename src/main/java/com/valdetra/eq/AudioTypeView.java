/*
 * Draws a draggable marker on a fixed pixel pad whose horizontal position stands for balance and
 * vertical position for field, with two guide bitmaps following its centre. Touch moves the
 * marker, clamps it to the pad and converts its pixels to 0 to 16 units, which are sent to
 * DataSound as command 3. setCoordinate goes the other way, from units to pixels. The marker
 * position is held in static fields, so every instance shares it.
 */
package com.valdetra.eq;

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

public class AudioTypeView extends View {
	/**
	 * Measured from the marker bitmap. The same width also offsets the touch Y, and the bitmap
	 * size is subtracted from the usable span in every unit conversion.
	 */
	public int icon_width;
	public int icon_height;
	private Bitmap icon_view;
	private Bitmap icon_h;
	private Bitmap icon_v;
	private Paint paint;
	private Context mContext;
	/**
	 * The last balance and field units sent from touch, each 0 to 16.
	 */
	public int mCurrField;
	public int mCurrBlance;
	public int mCenterLRMin;
	public int mCenterLRMax;
	public int mCenterFRMin;
	public int mCenterFRMax;
	
	int left =8;
	int top =8;

	/**
	 * Static, so all instances of this view draw and move one shared marker.
	 */
	private static int mField = 0;

	private static int mBlance = 0;

	private static final String TAG = "AudioTypeView";

	public AudioTypeView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public AudioTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public AudioTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.RED);
		paint.setTextSize(17);
		paint.setTextAlign(Paint.Align.CENTER);

		Resources res = mContext.getResources();

		icon_view = BitmapFactory.decodeResource(res, R.drawable.ic_center5);
		icon_h = BitmapFactory.decodeResource(res, R.drawable.ic_h);
		icon_v = BitmapFactory.decodeResource(res, R.drawable.ic_v);

		icon_width = icon_view.getWidth();
		icon_height = icon_view.getHeight();

		// Hard-coded bounds inset by the 8-pixel margin: x runs from 8 to 211 and y from 8 to 217.
		// They do not follow the view's measured size.
		mCenterLRMin = 0 + left;
		mCenterLRMax = 219 - left;
		mCenterFRMin = 0 + top;
		mCenterFRMax = 225 - top;

	}

	/**
	 * icon_v is placed at the left edge, lowered to the marker's vertical centre. icon_h is placed
	 * at the top edge, shifted to the marker's horizontal centre. The marker is drawn last, so it
	 * sits above both.
	 */
	public void draw(Canvas canvas) {
		super.draw(canvas);

		canvas.drawBitmap(icon_v, 0, mField + icon_height / 2, paint);

		canvas.drawBitmap(icon_h, mBlance + icon_width / 2, 0, paint);

		canvas.drawBitmap(icon_view, mBlance, mField, paint);
	}

	/**
	 * Takes balance and field in 0 to 16 units. A value of 0 puts the marker at pixel 8, and 16
	 * puts it at max minus icon size, the same edge that touch clamps to.
	 */
	public void setCoordinate(int blance, int field) {
		mBlance = toX(blance);
		mField = toY(field);
		invalidate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		// A press only moves the marker: correctValue clamps it to the full bounds and redraws,
		// but no command is sent until a move or release.
		case MotionEvent.ACTION_DOWN:
			mBlance = (int) (event.getX()) - icon_width / 2;
			mField = (int) (event.getY()) - icon_width / 2;
			correctValue(mBlance, mField);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP: {
			mBlance = (int) (event.getX()) - icon_width / 2;
			mField = (int) (event.getY()) - icon_width / 2;

			// Clamps to max minus icon size, so the whole marker stays inside the pad and the unit
			// conversion reaches exactly 16 at the far edge.
			if (mBlance < mCenterLRMin) {
				mBlance = mCenterLRMin;
			} else if (mBlance > mCenterLRMax - icon_width) {
				mBlance = mCenterLRMax - icon_width;
			}

			if (mField < mCenterFRMin) {
				mField = mCenterFRMin;
			} else if (mField > mCenterFRMax - icon_height) {
				mField = mCenterFRMax - icon_height;
			}
			
			correctValue(mBlance, mField);

			if (mBlance < mCenterLRMin || mBlance > mCenterLRMax
					|| mField < mCenterFRMin || mField > mCenterFRMax) {
			} else {
				// Integer division truncates. For example, x at the low edge of 8 gives 0, and x
				// at 211 minus icon_width gives 16.
				mCurrBlance = toBlance(mBlance);
				mCurrField = toField(mField);
				// Sends the balance and field units as command 3 on every move event and on
				// release.
				DataSound.PROXY.cmd(3, mCurrBlance, mCurrField);
			}

		}
			break;
		}
		// Consuming every event, including the press, is what makes the view go on receiving the
		// move and release events that follow it.
		return true;
	}

	/**
	 * The parameters are local copies. The result is written back through mBlance and mField,
	 * clamped to the full bounds, without subtracting the icon size.
	 */
	public void correctValue(int blance, int field) {

		if (blance < mCenterLRMin) {
			blance = mCenterLRMin;
		}
		
		if (blance > mCenterLRMax) {
			blance = mCenterLRMax;
		}
		

		if (field < mCenterFRMin) {
			field = mCenterFRMin;
		}
	
		if (field > mCenterFRMax) {
			field = mCenterFRMax;
		}

		mBlance = blance;
		mField = field;

		if (mBlance < mCenterLRMin || mBlance > mCenterLRMax
				|| mField < mCenterFRMin || mField > mCenterFRMax) {

		} else {
			invalidate();
		}
	}

	/**
	 * Inverse of toX: it maps the pixel span from 8 to 211 minus icon_width onto 0 to 16.
	 */
	public int toBlance(int x) {
		return (x - mCenterLRMin) * 16
				/ (mCenterLRMax - mCenterLRMin - icon_width);
	}

	/**
	 * Pixels per unit over the full span without subtracting the icon: 203 / 16 = 12 after
	 * truncation.
	 */
	public int getXunit() {
		int w = mCenterLRMax - mCenterLRMin;
		return w / 16 ;
	}

	/**
	 * Pixel x for a balance unit. The product is taken before dividing by 16, which keeps the
	 * integer rounding small.
	 */
	public int toX(int horUnit) {
		return mCenterLRMin + (mCenterLRMax - mCenterLRMin - icon_width)
				* horUnit / 16;
	}

	public int toField(int y) {
		return (y - mCenterFRMin) * 16
				/ (mCenterFRMax - mCenterFRMin - icon_height);
	}

	/**
	 * Pixels per unit over the full vertical span: 209 / 16 = 13 after truncation.
	 */
	public int getYunit() {
		int h = mCenterFRMax - mCenterFRMin;
		return h / 16;
	}

	/**
	 * Pixel y for a field unit, built the same way as toX using the height bounds.
	 */
	public int toY(int verUnit) {
		return mCenterFRMin
				+ (mCenterFRMax - mCenterFRMin - icon_height) * verUnit / 16;
	}
}
