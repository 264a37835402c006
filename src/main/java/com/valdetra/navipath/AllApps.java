/*
 * Shows launcher apps as horizontally swiped pages of ten, each page a five-column GridView child
 * laid side by side. getAllInstalledApps feeds setApps, changeAdapter splits the list into one
 * adapter per page, and ShowGridView rebuilds the children. Horizontal drags past the touch slop
 * are intercepted, followed with scrollBy, and settled on a page by a Scroller that computeScroll
 * advances each frame. setIndicator must be called before pages are shown, since paging updates
 * it.
 */
package com.valdetra.navipath;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.SystemProperties;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Scroller;
import android.widget.TextView;

import com.valdetra.settings.R;

import java.util.ArrayList;
import java.util.List;

import module.main.DataMain;

public class AllApps extends ViewGroup implements AdapterView.OnItemClickListener, View.OnKeyListener {
	private Context mContext;
	private final int APPS_PAGE_SIZE = 10;
	/**
	 * One adapter per page, indexed by page number; static, so shared by all instances.
	 */
	private static AppsAdapter[] mAppsAdapter;
	private ArrayList<AppInfo> mAllAppsList = new ArrayList<AppInfo>();
	private int mCurScreen;
	private Scroller mScroller;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	/**
	 * Pixels per second, matching computeCurrentVelocity(1000) below.
	 */
	private static final int SNAP_VELOCITY = 600;
	private VelocityTracker mVelocityTracker;
	private Indicator indicator;
	private View shortcuts;
	private int PageNum;

	public AllApps(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	public AllApps(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		mContext = context;
		initViews();
	}
	
	public void initViews() {
		mCurScreen = 0;
		mScroller = new Scroller(mContext);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	/**
	 * Pages sit left to right from x = 0, so full-width page i starts at i times the width, which
	 * all scroll math assumes.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i=0; i<childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}
	
	/**
	 * Width must be exact because page offsets are its multiples; the scroll is reset to the
	 * current page after a resize.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("AllApps only can run at EXACTLY mode!");
		}
		
		final int count = getChildCount();
		for (int i=0; i<count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		scrollTo(mCurScreen * width, 0);
	}
	
	/**
	 * Rounds to the nearest page: width 800 and scrollX 1300 give (1300 + 400) / 800 = 2, while
	 * 1100 gives 1.
	 */
	public void snapToDestination() {
		final int screenWidth = getWidth();
		final int destScreen = (getScrollX()+ screenWidth/2)/screenWidth;
		snapToScreen(destScreen);
	}
	
	public void snapToScreen(int whichScreen) {
		int childs = getChildCount();
		whichScreen = Math.max(0, Math.min(whichScreen, childs-1));
		if (getScrollX() != (whichScreen*getWidth())) {
			final int delta = whichScreen*getWidth()-getScrollX();
			// Two milliseconds per pixel, so an 800-pixel page takes 1600 ms; nothing changes,
			// indicator included, when already on the target.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)*2);
			mCurScreen = whichScreen;
			indicator.setCurrent(mCurScreen);
			invalidate();
		}
	}
	
	/**
	 * Jumps without animation and leaves the indicator untouched.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount()-1));
		mCurScreen = whichScreen;
		scrollTo(whichScreen*getWidth(), 0);
	}
	
	public int getCurScreen() {
		return mCurScreen;
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A press mid-animation stops it so the finger takes the page where it is.
				if(!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
			
				scrollBy(deltaX, 0);
				break;
			case MotionEvent.ACTION_UP:
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A fling past the threshold moves one page, unless already at the first or last;
				// slower releases settle on the nearest page.
				if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
					snapToScreen(mCurScreen-1);
				} else if (velocityX < -SNAP_VELOCITY && mCurScreen < (getChildCount()-1)) {
					snapToScreen(mCurScreen+1);
				} else {
					snapToDestination();
				}
				
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = TOUCH_STATE_REST;
				break;
			case MotionEvent.ACTION_CANCEL:
				// a drag taken away mid-scroll settles on the nearest page
				snapToDestination();
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = TOUCH_STATE_REST;
				break;
		}
        // Always consumes, so the rest of the gesture keeps arriving here.
        return true;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// onTouchEvent's first move measures from this point, so that move includes the
				// slop distance.
				mLastMotionX = x;
				mLastMotionY = y;
				// A press while the scroller still moves is taken at once, keeping it from the
				// grid.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(mLastMotionX - x);
				if (xDiff > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				break;
			case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mTouchState = TOUCH_STATE_REST;
					break;
		}		
		
		return mTouchState != TOUCH_STATE_REST;
	}

	
	@Override
	protected void onFinishInflate() {
		setBackgroundColor(0);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consumes only the back key.
		return (keyCode == KeyEvent.KEYCODE_BACK);
	}
	
	public class AppsAdapter extends ArrayAdapter<AppInfo> {
		private final LayoutInflater mInflater;
		public AppsAdapter(Context context,
				ArrayList<AppInfo> apps) {
			super(context, 0, apps);
			mInflater = LayoutInflater.from(context);
		}
		

		public View getView(int position, View convertView, ViewGroup parent) {
			final AppInfo info = getItem(position);
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.app_item_layout, parent, false);
			}
			
			TextView textView = (TextView)convertView.findViewById(R.id.info_name);
			TextView infoIcon = (TextView)convertView.findViewById(R.id.info_icon);
			textView.setText(info.getmName());
			infoIcon.setBackgroundDrawable(info.getIcon());
			
			convertView.setTag(info);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The package name goes to DataMain.PROXY.cmdS and into a persist system property, which
		// survives reboots; NaviPathSettings.mInst must be set.
		AppInfo app = (AppInfo) parent.getItemAtPosition(position);
		String packageName = app.getmPackageName().toString();
		String appName = app.getmName().toString();
		if(appName.length()>7){
			appName.substring(0, 7);
		}
		DataMain.PROXY.cmdS(9, packageName);
		SystemProperties.set("persist.sys.navi.packagename", packageName);
		NaviPathSettings.mInst.mInfoName.setText(app.getmName());
		NaviPathSettings.mInst.mInfoIcon.setBackgroundDrawable(app.getIcon());
	}


	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return view.isInTouchMode();
	}


	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Gaining focus rebuilds every page from the current adapters.
		if(gainFocus) {
			ShowGridView();
			requestFocus();
		}
	}


	public static class HomeButton extends ImageButton {
		public HomeButton(Context context, AttributeSet attrs) {
			super(context, attrs);
		}


		/**
		 * Focus leaves this button only upward; other directions return null, so it stays.
		 */
		@Override
		public View focusSearch(int direction) {
			return (direction == View.FOCUS_UP) ? super.focusSearch(direction)
					: null;
		}
	}
	public void setShortcutView(View v) {
		shortcuts = v;
	}
	
	public void setApps(ArrayList<AppInfo> list) {
		mAllAppsList.clear();
		addApps(list);
	}


	/**
	 * Each call rebuilds every adapter and page, not just new ones.
	 */
	public void addApps(ArrayList<AppInfo> list) {
		final int N = list.size();

		for (int i=0; i<N; i++) {
			final AppInfo item = list.get(i);
			mAllAppsList.add(item);
		}
		
		changeAdapter();
		ShowGridView();
	}


	/**
	 * Needs changeAdapter first so mAppsAdapter has PageNum entries; snapToScreen then clamps the
	 * current page if the count shrank.
	 */
	public void ShowGridView() {		
		removeAllViews();
		
		int page = 0;
		for (page = 0; page < PageNum; page++) {
			addPage(page);
		}
		
		indicator.setTotal(PageNum);
		snapToScreen(mCurScreen);
	}
	public int getPageNum() {
		return PageNum;
	}
	public void addPage(int page) {
		GridView mGridView = new GridView(mContext);
		mGridView.setNumColumns(5);
		mGridView.setPadding(5, 5, 5, 5);
		mGridView.setOnItemClickListener(this);
		mGridView.setHorizontalSpacing(5);
		mGridView.setVerticalSpacing(5);
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setSmoothScrollbarEnabled(true);
		mGridView.setSelector(R.drawable.grid_selector);
		mGridView.setAdapter(mAppsAdapter[page]);
		addView(mGridView);
	}

	public void changeAdapter() {
		final int apps = mAllAppsList.size();
		// Ceiling division: 23 apps give Extra 3 and PageNum 3, covering 0–9, 10–19 and 20–22; an
		// empty list gives no pages.
		int Extra = apps % APPS_PAGE_SIZE;
		
		if (Extra == 0) {
			PageNum = apps / APPS_PAGE_SIZE;
		} else {
			PageNum = apps / APPS_PAGE_SIZE + 1;
		}

		mAppsAdapter = null;
		mAppsAdapter = new AppsAdapter[PageNum];
		for (int page = 0; page < PageNum; page++) {
			ArrayList<AppInfo> infos = new ArrayList<AppInfo>();
			int start = page * APPS_PAGE_SIZE;
			int end = start + APPS_PAGE_SIZE;
			
			if (page == PageNum - 1 && Extra != 0) {
				end = start + Extra;
			}

			for (int i = start; i >= start && i < end; i++) {
				infos.add(mAllAppsList.get(i));
			}

			mAppsAdapter[page] = new AppsAdapter(mContext, infos);
		}
	}
	
	public void setIndicator(Indicator indicator) {
		
		this.indicator = indicator;
	}
	/**
	 * Lists launcher activities and skips any package starting with com.valdetra.
	 */
	public void getAllInstalledApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);
		if (apps != null) {
			String packageName = null;
			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			list.clear();
			for (ResolveInfo res : apps) {
				packageName = res.activityInfo.packageName;
				if (packageName == null || packageName.startsWith(DataNaviPath.COMPANY_NAME))
				continue;
				list.add(new AppInfo(res, mContext));
			}
			// Replaces any earlier list, so calling again refreshes the pages.
			setApps(list);
		}
	}
}
