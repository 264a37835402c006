package com.valdetra.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.valdetra.parse.UiItem;
import com.valdetra.theme.JResources;
import com.valdetra.utils.JTools;

/**
 * 竖直的EQ段滑条：0在底部，max在顶部。
 * Drawn from the theme drawables named by the item's extraStrs: [0] track, [1] the filled part
 * below the thumb, [2] thumb. The flag (extra1) is the band index and extra2, when above 0, the
 * largest value (default 20). A drag reports (band index, value) to the listener each time the
 * value changes; setProgress from code reports nothing.
 */
public class Slider extends JView {

	public interface OnProgressChangerLisenter {
		/**
		 * @param band the band index, that is the slider's flag
		 * @param value the value the user moved to
		 */
		public void onProgressChange(int band, int value);
	}

	static final int DEFAULT_MAX = 20;
	// 没有图片时的默认尺寸
	static final int DEFAULT_WIDTH = 40;
	static final int DEFAULT_HEIGHT = 240;
	static final int DEFAULT_THUMB = 24;

	// 滑轨、已填充部分、滑块的图片
	Drawable mTrack;
	Drawable mFill;
	Drawable mThumb;
	/**
	 * Never below 1, because setMax ignores smaller values; valueToY divides by it.
	 */
	int max = DEFAULT_MAX;
	/**
	 * Stays within 0..max. It is changed only by setProgress and by trackTouch, which both clamp.
	 */
	int progress;
	Paint mPaint;
	OnProgressChangerLisenter mListener;

	public Slider(Context context) {
		super(context);
	}

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		setClickable(true);
	}

	@Override
	public void init(UiItem ui) {
		super.init(ui);
		setIcons(ui.getExtraStrs());
		if (ui.getExtra2() > 0) {
			setMax(ui.getExtra2());
		}
	}

	public void setIcons(String[] icons) {
		// With no resources the previous drawables stay in place, but the size and drawing are
		// still refreshed.
		JResources res = appController == null ? null : appController.getResources();
		if (res != null) {
			mTrack = JTools.check(icons, 0) ? res.getDrawable(icons[0]) : null;
			mFill = JTools.check(icons, 1) ? res.getDrawable(icons[1]) : null;
			mThumb = JTools.check(icons, 2) ? res.getDrawable(icons[2]) : null;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * A value below 1 is ignored; the current progress is clamped to the new range.
	 */
	public void setMax(int max) {
		if (max > 0 && this.max != max) {
			this.max = max;
			// Re-clamps to the new range. A value cut down here does not reach the listener.
			setProgress(progress);
			invalidate();
		}
	}

	/**
	 * Shows the value, clamped to 0..max. The listener is not told.
	 */
	public void setProgress(int value) {
		value = Math.max(0, Math.min(value, max));
		if (progress != value) {
			progress = value;
			invalidate();
		}
	}

	public int getProgress() {
		return progress;
	}

	public void setOnProgressChangerLisenter(OnProgressChangerLisenter l) {
		mListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The widest of the three drawables. This is 0 when none has an intrinsic width, and the
		// default then applies.
		int width = Math.max(intrinsicWidth(mTrack, 0), Math.max(intrinsicWidth(mFill, 0),
				intrinsicWidth(mThumb, 0)));
		if (width <= 0) {
			width = DEFAULT_WIDTH;
		}
		// The thumb height is added so half a thumb fits above and below the track. A 200 px track
		// with a 24 px thumb needs 224 px plus padding.
		int height = intrinsicHeight(mTrack, DEFAULT_HEIGHT) + thumbHeight(width);
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
				resolveSizeAndState(height, heightMeasureSpec, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int availW = availableWidth();
		int cx = getPaddingLeft() + availW / 2;
		int top = trackTop();
		int bottom = trackBottom();
		int thumbY = valueToY(progress);

		// 滑轨：高度随视图，宽度取图片宽度，不超过视图
		int tw = Math.min(intrinsicWidth(mTrack, Math.max(availW / 4, 4)), availW);
		if (mTrack != null) {
			mTrack.setBounds(cx - tw / 2, top, cx + tw / 2, bottom);
			mTrack.draw(canvas);
		} else {
			mPaint.setColor(Color.DKGRAY);
			canvas.drawRect(cx - tw / 2, top, cx + tw / 2, bottom, mPaint);
		}

		// 滑块下方已填充的部分
		int fw = Math.min(intrinsicWidth(mFill, tw), availW);
		if (mFill != null) {
			// Runs from the thumb centre down to the bottom, so the fill grows with the value.
			mFill.setBounds(cx - fw / 2, thumbY, cx + fw / 2, bottom);
			mFill.draw(canvas);
		} else {
			mPaint.setColor(0xFF2F9BFF);
			canvas.drawRect(cx - fw / 2, thumbY, cx + fw / 2, bottom, mPaint);
		}

		// 滑块：保持比例，比视图宽时缩小
		int thw = Math.min(intrinsicWidth(mThumb, availW), availW);
		int thh = thumbHeight(availW);
		if (mThumb != null) {
			// Passes the pressed state on, so a stateful thumb image can show it.
			mThumb.setState(getDrawableState());
			mThumb.setBounds(cx - thw / 2, thumbY - thh / 2, cx + thw / 2, thumbY + thh / 2);
			mThumb.draw(canvas);
		} else {
			mPaint.setColor(isPressed() ? Color.LTGRAY : Color.WHITE);
			canvas.drawRect(cx - thw / 2, thumbY - thh / 2, cx + thw / 2, thumbY + thh / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the events of a disabled slider to the parent.
		if (!isEnabled()) {
			return false;
		}
		ViewParent parent = getParent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 拖动时不让父视图（如JViewPager）拦截
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			setPressed(true);
			trackTouch(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// The release point counts as a final move.
			trackTouch(event.getY());
			setPressed(false);
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		// A cancelled drag keeps the last value reached by MOVE and reports nothing more.
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		// Claiming every event keeps MOVE and UP coming after DOWN.
		return true;
	}

	/**
	 * Moves to the value under y; the listener hears only a real change, with the flag as band
	 * index.
	 */
	void trackTouch(float y) {
		int value = yToValue(y);
		if (value != progress) {
			progress = value;
			invalidate();
			if (mListener != null) {
				mListener.onProgressChange(getFlag(), value);
			}
		}
	}

	/**
	 * Rounds to the nearest step and clamps to 0..max. Example: a 200 px track and max 20 give
	 * 10 px a step, so 96 px above the bottom is 10.
	 */
	int yToValue(float y) {
		int top = trackTop();
		int bottom = trackBottom();
		// A y above the top gives more than max, and a y below the bottom gives a negative value.
		// The clamp catches both.
		int value = Math.round((bottom - y) * max / (float) (bottom - top));
		return Math.max(0, Math.min(value, max));
	}

	int valueToY(int value) {
		int top = trackTop();
		int bottom = trackBottom();
		// Integer arithmetic. With top 12, bottom 212, max 20 and value 7, the result is 212 -
		// 1400 / 20 = 142.
		return bottom - (bottom - top) * value / max;
	}

	// 滑块中心可移动的范围：上下各留半个滑块
	int trackTop() {
		return getPaddingTop() + thumbHeight(availableWidth()) / 2;
	}

	int trackBottom() {
		int bottom = getHeight() - getPaddingBottom() - thumbHeight(availableWidth()) / 2;
		// Kept at least 1 px below the top, so yToValue never divides by 0. This matters before
		// layout, when getHeight() is 0.
		return Math.max(bottom, trackTop() + 1);
	}

	int availableWidth() {
		// At least 1, even before layout or when the padding is wider than the view.
		return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
	}

	int thumbHeight(int availW) {
		int thw = intrinsicWidth(mThumb, availW);
		int thh = intrinsicHeight(mThumb, DEFAULT_THUMB);
		// A thumb wider than the view is scaled down with its ratio kept. A 48x30 thumb in 24 px
		// becomes 15 px high.
		if (thw > availW && thw > 0) {
			thh = thh * availW / thw;
		}
		return thh;
	}

	static int intrinsicWidth(Drawable d, int dft) {
		// A drawable without an intrinsic size reports -1, so the default is used instead.
		return d == null || d.getIntrinsicWidth() <= 0 ? dft : d.getIntrinsicWidth();
	}

	static int intrinsicHeight(Drawable d, int dft) {
		return d == null || d.getIntrinsicHeight() <= 0 ? dft : d.getIntrinsicHeight();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (mThumb != null && mThumb.isStateful()) {
			// Redraws so the thumb picks up the new state, for example when pressed.
			invalidate();
		}
	}
}
