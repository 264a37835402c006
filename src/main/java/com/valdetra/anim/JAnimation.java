package com.valdetra.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

/**
 * Switches between page views kept by position: gotoViewPosition fades the page at that position
 * in and the other shown pages out, then hides them (GONE). The listener hears the start and the
 * end of each switch. Must be used on the main thread.
 */
public class JAnimation {

	public interface OnAnimationListener {
		public void onAnimationStart(int pos);

		public void onAnimationEnd(int pos);
	}

	// 切换动画的时长
	static final long DURATION = 300;

	SparseArray<View> mViews = new SparseArray<View>();
	OnAnimationListener mListener;
	// 当前显示的位置，-1表示还没有切换过
	int mCurrPos = -1;
	ValueAnimator mAnimator;

	public JAnimation() {
	}

	public void setOnAnimationListener(OnAnimationListener listener) {
		mListener = listener;
	}

	/**
	 * Keeps the view at the position, replacing an earlier one; a null view removes the position.
	 * The view's visibility is not touched.
	 */
	public void pushView(int index, View view) {
		if (view == null) {
			mViews.remove(index);
		} else {
			mViews.put(index, view);
		}
	}

	/**
	 * Shows the view at pos. A position with no view (-1 included) is ignored. A switch still
	 * running is finished first. When the view is already the only one shown, the listener is told
	 * at once without animating.
	 */
	public void gotoViewPosition(final int pos) {
		final View target = mViews.get(pos);
		if (target == null) {
			return;
		}
		if (mAnimator != null) {
			// 先结束上一次切换，让它的页面状态和回调完整
			mAnimator.end();
		}

		final ArrayList<View> outs = new ArrayList<View>();
		for (int i = 0; i < mViews.size(); i++) {
			View v = mViews.valueAt(i);
			// The same view may be pushed at several positions; it is faded and hidden only once,
			// and never when it is also the target.
			if (v != target && v.getVisibility() == View.VISIBLE && !outs.contains(v)) {
				outs.add(v);
			}
		}
		boolean shown = target.getVisibility() == View.VISIBLE;
		// Recorded even when the switch below ends at once without animating.
		mCurrPos = pos;
		if (mListener != null) {
			mListener.onAnimationStart(pos);
		}
		// Nothing else is visible and the target already shows, so no animator is made and the end
		// is reported at once.
		if (shown && outs.isEmpty()) {
			target.setAlpha(1f);
			if (mListener != null) {
				mListener.onAnimationEnd(pos);
			}
			return;
		}

		// An already visible target keeps fading in from its current alpha. For example, 0.4 gives
		// 0.4 + 0.6 × 0.5 = 0.7 halfway through.
		final float startAlpha = shown ? target.getAlpha() : 0f;
		target.setAlpha(startAlpha);
		// Alpha is set before the view is made visible, so it never shows for a frame at full
		// opacity.
		target.setVisibility(View.VISIBLE);
		final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				target.setAlpha(startAlpha + (1f - startAlpha) * f);
				for (View v : outs) {
					v.setAlpha(1f - f);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// The end work runs once, even if the end callback comes again.
			boolean done = false;

			@Override
			public void onAnimationEnd(Animator animation) {
				if (done) {
					return;
				}
				done = true;
				// Cleared only while this animator is still the current one, so a newer switch
				// keeps its own.
				if (mAnimator == animator) {
					mAnimator = null;
				}
				target.setAlpha(1f);
				for (View v : outs) {
					v.setVisibility(View.GONE);
					// 隐藏后恢复不透明，下次显示时从这里开始淡入
					v.setAlpha(1f);
				}
				if (mListener != null) {
					mListener.onAnimationEnd(pos);
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}
}
