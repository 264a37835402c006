package com.valdetra.gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sky plot of the visible satellites. The centre is the zenith and the outer ring the horizon;
 * north is up and azimuth runs clockwise. GPS satellites are drawn as circles and BeiDou ones as
 * squares, green or blue when used in the fix and gray when not, with the id inside.
 */
public class SatallitesView extends View {
	private static final int COLOR_GRID = Color.rgb(0x80, 0x80, 0x80);
	private static final int COLOR_TEXT = Color.WHITE;
	private static final int COLOR_GPS_USED = Color.rgb(0x2E, 0xC8, 0x3C);
	private static final int COLOR_BD_USED = Color.rgb(0x2E, 0x8B, 0xE6);
	private static final int COLOR_UNUSED = Color.rgb(0x60, 0x60, 0x60);
	// 方位标记，从正北开始顺时针
	private static final String[] DIRECTIONS = { "N", "E", "S", "W" };

	private final Paint mPaintGrid = new Paint();
	private final Paint mPaintText = new Paint();
	private final Paint mPaintSate = new Paint();
	private final Paint mPaintPrn = new Paint();

	/**
	 * Copies of the lists handed in, so the parsers can clear and refill DataGps lists while this
	 * view still draws the last complete set.
	 */
	private ArrayList<SatelliteInfo> mGpsSatellites = new ArrayList<SatelliteInfo>();
	private ArrayList<SatelliteInfo> mBdSatellites = new ArrayList<SatelliteInfo>();

	public SatallitesView(Context context) {
		super(context);
		init();
	}

	public SatallitesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SatallitesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaintGrid.setAntiAlias(true);
		mPaintGrid.setStyle(Paint.Style.STROKE);
		mPaintGrid.setStrokeWidth(2);
		mPaintGrid.setColor(COLOR_GRID);

		mPaintText.setAntiAlias(true);
		mPaintText.setColor(COLOR_TEXT);
		mPaintText.setTextAlign(Paint.Align.CENTER);

		mPaintSate.setAntiAlias(true);
		mPaintSate.setStyle(Paint.Style.FILL);

		mPaintPrn.setAntiAlias(true);
		mPaintPrn.setColor(COLOR_TEXT);
		mPaintPrn.setTextAlign(Paint.Align.CENTER);
	}

	public void setGpsSatellites(List<SatelliteInfo> satellites) {
		// A null list draws no GPS satellites.
		mGpsSatellites = copy(satellites);
		invalidate();
	}

	public void setBdSatellites(List<SatelliteInfo> satellites) {
		mBdSatellites = copy(satellites);
		invalidate();
	}

	private static ArrayList<SatelliteInfo> copy(List<SatelliteInfo> satellites) {
		ArrayList<SatelliteInfo> list = new ArrayList<SatelliteInfo>();
		if (satellites != null) {
			list.addAll(satellites);
		}
		return list;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Padding is left out of the plot area.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// The direction letters sit outside the horizon ring, so the ring leaves room for them.
		float textSize = Math.max(12f, Math.min(w, h) / 16f);
		// For example, a 480 × 480 view gives a text size of 30 and a radius of 240 − 30 − 4 =
		// 206.
		float radius = Math.min(w, h) / 2f - textSize - 4;
		// When the view is too small for the ring and labels, nothing is drawn.
		if (radius <= 0) {
			return;
		}
		mPaintText.setTextSize(textSize);

		// 仰角 0°、30°、60° 三个圈和十字线
		canvas.drawCircle(cx, cy, radius, mPaintGrid);
		// Elevation 30 maps to radius × 60/90, which is two thirds; elevation 60 maps to one
		// third.
		canvas.drawCircle(cx, cy, radius * 2 / 3, mPaintGrid);
		canvas.drawCircle(cx, cy, radius / 3, mPaintGrid);
		canvas.drawLine(cx - radius, cy, cx + radius, cy, mPaintGrid);
		canvas.drawLine(cx, cy - radius, cx, cy + radius, mPaintGrid);

		// Ascent is negative, so subtracting this moves the baseline down and centres the letter
		// on its point. For example, ascent −28 and descent 7 give −10.5.
		float textOffset = (mPaintText.descent() + mPaintText.ascent()) / 2;
		// Half a text height beyond the ring plus 2 px, which stays inside the textSize + 4 left
		// free.
		float labelRadius = radius + textSize / 2 + 2;
		for (int i = 0; i < DIRECTIONS.length; i++) {
			// i × 90 puts N at 0° and E at 90°. x uses sin and y uses −cos because screen y grows
			// downward, so the angle runs clockwise from up.
			double angle = Math.toRadians(i * 90);
			float x = cx + (float) (labelRadius * Math.sin(angle));
			float y = cy - (float) (labelRadius * Math.cos(angle)) - textOffset;
			canvas.drawText(DIRECTIONS[i], x, y, mPaintText);
		}

		// At least 8 px; a radius of 206 gives 20.6.
		float sateRadius = Math.max(8f, radius / 10);
		// The id text is as tall as the marker radius so it fits inside the marker.
		mPaintPrn.setTextSize(sateRadius);
		drawSatellites(canvas, mGpsSatellites, cx, cy, radius, sateRadius, false);
		// BeiDou is drawn second, so it covers GPS where markers overlap.
		drawSatellites(canvas, mBdSatellites, cx, cy, radius, sateRadius, true);
	}

	private void drawSatellites(Canvas canvas, List<SatelliteInfo> satellites, float cx,
			float cy, float radius, float sateRadius, boolean isBd) {
		float prnOffset = (mPaintPrn.descent() + mPaintPrn.ascent()) / 2;
		for (SatelliteInfo info : satellites) {
			// Elevation 90 is the centre and 0 the horizon; values outside 0..90 are clamped.
			int elevation = Math.max(0, Math.min(90, info.getElevation()));
			// For example, elevation 45 gives half the radius.
			float r = radius * (90 - elevation) / 90f;
			// Azimuth is not clamped; sin and cos wrap any number of degrees.
			double angle = Math.toRadians(info.getAzimuth());
			float x = cx + (float) (r * Math.sin(angle));
			float y = cy - (float) (r * Math.cos(angle));

			// Only 1 counts as used; any other value is drawn gray.
			if (info.getIsUse() == 1) {
				mPaintSate.setColor(isBd ? COLOR_BD_USED : COLOR_GPS_USED);
			} else {
				mPaintSate.setColor(COLOR_UNUSED);
			}
			if (isBd) {
				canvas.drawRect(x - sateRadius, y - sateRadius, x + sateRadius, y + sateRadius,
						mPaintSate);
			} else {
				canvas.drawCircle(x, y, sateRadius, mPaintSate);
			}
			canvas.drawText(String.valueOf(info.getPrn()), x, y - prnOffset, mPaintPrn);
		}
	}
}
