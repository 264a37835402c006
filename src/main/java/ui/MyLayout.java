package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Absolute-position container. Each child is placed by calling child.layout(l, t, r, b) before or
 * after it is added; this layout keeps those bounds. A child that was never given bounds stays at
 * 0,0 with no size.
 */
public class MyLayout extends ViewGroup {

	public MyLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured at exactly its preset size, so its own children are laid out to
		// fit those bounds.
		int right = 0;
		int bottom = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// A child that was never laid out has width and height 0, so it is measured to
			// nothing.
			child.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
			// The far edges set the extent. A child at 100,50 sized 20x10 makes the area at least
			// 120x60.
			right = Math.max(right, child.getRight());
			bottom = Math.max(bottom, child.getBottom());
		}
		// Where the parent leaves the size open, this layout wants its own preset size or, if
		// larger, the area its children reach.
		int width = Math.max(getWidth(), right);
		int height = Math.max(getHeight(), bottom);
		// resolveSize takes an EXACTLY size as given, caps at an AT_MOST limit and keeps the
		// wanted size when UNSPECIFIED.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// The child's own bounds are reapplied. The l, t, r, b given to this layout do not
			// move children.
			child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
		}
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		// Nothing here scrolls, so a press shows at once.
		return false;
	}
}
