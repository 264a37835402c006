/*
 * Draws one line of text straight onto the canvas with its own Paint, placing it by a single
 * gravity value and colouring it from a ColorStateList that follows the pressed and selected
 * state. Text, colour, size and typeface come from a UiItem through the app's resources, and size
 * is multiplied by the app scale at draw time.
 */
package com.valdetra.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valdetra.AppController;
import com.valdetra.parse.UiItem;
import com.valdetra.theme.JResources;
import com.valdetra.utils.JTools;
import com.valdetra.utils.StrUtils;

public class JTextView extends JView {
	static final int GRAVITY_CENTER = 0;
	static final int GRAVITY_LEFT = 1;
	static final int GRAVITY_RIGHT = 2;
	static final int GRAVITY_TOP = 3;
	static final int GRAVITY_BOTTOM = 4;

	String text = "";
	float textSize = 18f;
	int gap = 4;
	int gravity = GRAVITY_CENTER;
	float scale = 1;

	ColorStateList textColor;
	int mCurTextColor;
	Paint paint;
	boolean changed;

	protected int flag;

	public JTextView(Context context) {
		super(context);
	}

	public JTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		scale = AppController.getScale();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textColor = ColorStateList.valueOf(Color.WHITE);
		updateTextColor();
	}

	public void setTypeface(final String typefaceName) {
		if (!StrUtils.isEmpty(typefaceName)) {
			Typeface tf = appController.getTypeface(typefaceName);
			if (tf != null){
				paint.setTypeface(tf);
			}
		}
	}

	@Override
	public void init(UiItem ui) {
		super.init(ui);
		JResources res = appController.getResources();
		setText(res.getString(ui.getText()));
		setGravity(ui.getGravityStr());
		setTextColor(res.getColor(ui.getTextColor()));
		setTextSize(ui.getTextSize());
		String[] ext = ui.getExtraStrs();
		if(JTools.check(ext, 0)){
			setTypeface(ext[0]);
		}
	}

	@Override
	protected void drawableStateChanged() {
		Drawable d = getBackground();
		// The background receives the drawable state here only while the view is disabled.
		if (d != null && !isEnabled()) {
			d.setState(getDrawableState());
		}
		super.drawableStateChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		changed = false;
		int width = getRight()-getLeft();
		int height = getBottom() - getTop();
		// Each padding is at least gap, 4 px.
		int paddingLeft = (getPaddingLeft()>gap?getPaddingLeft():gap);
		int paddingTop = (getPaddingTop()>gap?getPaddingTop():gap);
		int paddingRight = (getPaddingRight()>gap?getPaddingRight():gap);
		int paddingBottom = (getPaddingBottom()>gap?getPaddingBottom():gap);
		int validSize = width - paddingLeft - paddingRight;

		Rect r = new Rect();
		paint.setTextSize(textSize*scale);
		paint.getTextBounds(text, 0, text.length(), r);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textX = gap;
		// Text wider than the view is left-aligned so its start stays visible; top and bottom
		// gravity centre horizontally. Width 200, padding 4 each side, text 100 wide: centred
		// textX is 4 + (192 - 100) / 2 = 50.
		if (gravity == GRAVITY_LEFT || r.width() > width) {
			textX = paddingLeft;
		} else if (gravity == GRAVITY_RIGHT) {
			textX = width - paddingRight - r.width();
		} else {
			textX = paddingLeft + (validSize - r.width()) / 2.0f;
		}

		// r held the text bounds above; from here its top and bottom are overwritten into the
		// vertical box the font height is centred in.
		int fontHeight = (int)(fm.bottom-fm.top);
		if(gravity == GRAVITY_TOP || r.height() > height){
			r.top = paddingTop;
			r.bottom = paddingTop + fontHeight;
		}else if(gravity == GRAVITY_BOTTOM){
			r.bottom = height - paddingBottom;
			r.top = r.bottom - fontHeight;
		}else{
			r.bottom = height - paddingBottom;
			r.top = paddingTop;
		}
		// Centres the font box fm.top..fm.bottom in r and turns it into a baseline; r 4..46 with
		// fm.top -20 and fm.bottom 5 gives 4 + 21 - 12.5 + 20 = 32.5.
		float baseline = r.top+(r.bottom-r.top)/2-(fm.bottom-fm.top)/2-fm.top;
		canvas.save();
		canvas.drawText(text, textX, baseline, paint);

		canvas.restore();
		super.onDraw(canvas);
	}

	public void setText(final String txt) {
		if (txt != null) {
			JResources res = appController.getResources();
			// The string is looked up again as a resource name when resources exist, and only a
			// changed result redraws; null is ignored.
			String tmp = (res==null?  txt : res.getString(txt));
			if(!StrUtils.isEquals(text, tmp)){
				text = tmp;
				changed = true;

				if(changed){
					invalidate();
				}
			}
		}
	}

	public String getText() {
		return text;
	}

	/**
	 * An id that cannot be resolved is shown as its number.
	 */
	public void setText(int txt) {
		String tmp;
		try {
			tmp = getResources().getString(txt);
		} catch (Exception e) {
			tmp = "" + txt;
		}
		setText(tmp);
	}

	private void updateTextColor() {
		boolean inval = false;
		// mCurTextColor starts at 0, so the first call always sets the paint colour; later calls
		// redraw only on an actual change.
		final int color = textColor.getColorForState(getDrawableState(), Color.WHITE);
		if (color != mCurTextColor){
			mCurTextColor = color;
			paint.setColor(mCurTextColor);
			inval = true;
			changed = inval;
		}
		if (inval) {
			invalidate();
		}
	}

	/**
	 * Any other name, including null, gives centre; one value sets only one axis.
	 */
	public void setGravity(final String name) {
		if (StrUtils.isEquals(name, "left")) {
			gravity = GRAVITY_LEFT;
		} else if (StrUtils.isEquals(name, "right")) {
			gravity = GRAVITY_RIGHT;
		} else if (StrUtils.isEquals(name, "top")) {
			gravity = GRAVITY_TOP;
		} else if (StrUtils.isEquals(name, "bottom")) {
			gravity = GRAVITY_BOTTOM;
		} else {
			gravity = GRAVITY_CENTER;
		}
		invalidate();
	}

	/**
	 * No redraw is requested; the size shows on the next draw, multiplied by scale.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	public void setTextColor(final int textColor) {
		this.textColor = ColorStateList.valueOf(textColor);
		updateTextColor();
	}
	public void setTextColor(ColorStateList colors) {
		if (colors == null) {
			throw new NullPointerException();
		}
		this.textColor = colors;
		updateTextColor();
	}
	@Override
    protected void dispatchSetPressed(boolean pressed) {
        // Recomputes the colour for the new pressed state before children are told.
        updateTextColor();
        super.dispatchSetPressed(pressed);
    }
	@Override
	protected void dispatchSetSelected(boolean selected) {
        updateTextColor();
        super.dispatchSetSelected(selected);
    }

	@Override
	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public int getFlag() {
		return flag;
	}
}
