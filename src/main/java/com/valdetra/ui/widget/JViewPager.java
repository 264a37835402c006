/*
 * Shows pages built from content names through UiCreater, one view per name, with wrap-around when
 * there are several: a placeholder page sits at each end, and once a scroll settles on one, the
 * pager jumps without animation to the real page it mirrors. Placeholders take a bitmap snapshot
 * of that page as background on scroll-state changes so the jump is not seen; reset clears those
 * snapshots so they are taken again.
 */
package com.valdetra.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valdetra.ui.UiCreater;

import java.util.ArrayList;
import java.util.List;

public class JViewPager extends ViewPager {
	UiCreater uiCreater;
	String[] contents;

	public JViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JViewPager(Context context) {
		super(context);
	}
	
	public void reset(){
		// Index 0 and count - 1 are the placeholder pages when wrap-around is on.
		JPagerAdapter adapter = (JPagerAdapter) getAdapter();
		if (adapter != null) {
			View view = (View) adapter.getItem(0);
			if (view != null) {
				view.setBackground(null);
			}
			view = (View) adapter.getItem(adapter.getCount() - 1);
			if (view != null) {
				view.setBackground(null);
			}
		}
	}

	/**
	 * Every page fills the pager whatever layout params it came with.
	 */
	private View setLayoutParam(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		v.setLayoutParams(params);
		return v;
	}

	public void next() {
		int curItem = getCurrentItem();
		setCurrentItem(curItem + 1);
	}

	public void prev() {
		int curItem = getCurrentItem();
		setCurrentItem(curItem - 1);
	}
	
	/**
	 * Contents A, B, C become pages [placeholder, A, B, C, placeholder] starting on 1, A; a single
	 * name gives one page without wrap-around; an empty array sets no adapter; null does nothing.
	 */
	public void setUiLoader(final UiCreater ui, String ... content) {
		uiCreater = ui;
		contents = content;
		if (contents != null) {
			List<View> views = new ArrayList<View>();
			int count = contents.length;
			// with several pages, an extra placeholder page is added at each end for wrap-around scrolling
			if (count > 1) {
				count += 2;
			}
			for (int i = 0; i < count; i++) {
				if (count > 1 && (i == 0 || i == count - 1)) {
					View view = new View(getContext());
					view.setBackground(null);
					views.add(setLayoutParam(view));
				} else if (count > 1) {
					views.add(setLayoutParam(uiCreater
							.loadPageUi(contents[i - 1], false)));
				} else {
					views.add(setLayoutParam(uiCreater
							.loadPageUi(contents[i], false)));
				}
			}
			if (views.size() > 0) {
				final JPagerAdapter adapter = new JPagerAdapter(views);
				setAdapter(adapter);
				setCurrentItem(count == 1 ? 0 : 1);
				if (count > 1) {
					setOnPageChangeListener(new OnPageChangeListener() {
						
						@Override
						public void onPageSelected(int position) {
						}
						
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
							// Acts only once the scroll has settled; with five pages, resting on 0
							// jumps to 3, the real last page, and resting on 4 jumps to 1.
							if (positionOffsetPixels == 0) {
								if (position == 0) {
									setCurrentItem(views.size() - 2, false);
								} else if (position == views.size() - 1) {
									setCurrentItem(1, false);
								}
							}
						}
						
						@Override
						public void onPageScrollStateChanged(int state) {
							// placeholders show a snapshot of the page they stand in for
							View first = (View) adapter.getItem(0);
							if (first != null) {
								Drawable drawable = first.getBackground();
								// A snapshot is taken only while the background is still null, so
								// it stays until reset clears it; the first placeholder copies the
								// last real page and the last placeholder copies the first.
								if (drawable == null) {
									View view = (View) adapter.getItem(views.size() - 2);
									if (view == null) {
										return;
									}
									view.setDrawingCacheEnabled(true);
									Bitmap bitmap = view.getDrawingCache();
									// no snapshot while the page has no size or is too large to cache
									if (bitmap != null) {
										// The bitmap is copied because the drawing cache is
										// released when caching is switched off just after.
										first.setBackground(new BitmapDrawable(
												getResources(), bitmap.copy(
														bitmap.getConfig(),
														false)));
									}
									view.setDrawingCacheEnabled(false);
								}
								View last = (View) adapter.getItem(views.size() - 1);
								if (last != null && last.getBackground() == null) {
									View view = (View) adapter.getItem(1);
									if(view != null){
										view.setDrawingCacheEnabled(true);
										Bitmap bitmap = view.getDrawingCache();
										if (bitmap != null) {
											last.setBackground(new BitmapDrawable(
													getResources(), bitmap.copy(
															bitmap.getConfig(),
															false)));
										}
										view.setDrawingCacheEnabled(false);
									}
								}
							}
						}
					});
				}
			}
		}
	}

	public class JPagerAdapter extends PagerAdapter {

		List<View> mViews;

		public JPagerAdapter(List<View> views) {
			mViews = views;
		}

		public Object getItem(int i) {
			// Returns null for an index at or past the pager's current child-view count, which
			// callers check for.
			return i >= getChildCount() ? null : mViews.get(i);
		}

		@Override
		public int getCount() {
			return mViews == null ? 0 : mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the adapter's key object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// A view can have only one parent, so it is detached from any current one before
				// being added; failures are ignored and the view is still returned.
				ViewGroup groupView = (ViewGroup) mViews.get(position)
						.getParent();
				if (groupView != null) {
					groupView.removeView(mViews.get(position));
				}
				container.addView(mViews.get(position));
			} catch (Exception e) {
			}
			return mViews.get(position);
		}
	}
}
