/*
 * Builds Android view trees from parsed UI descriptions held in a UiDataCache. A page UiItem
 * becomes a FrameLayout, and its child items are created recursively with backgrounds, visibility,
 * padding and layout params applied. Each named item is stored in a name-to-view map, either the
 * shared mViews or a HoldView's own map, so it can be found later by name. The views themselves
 * come from the UiLoader, which must be set with setUiLoader before loading. That call also
 * obtains the IconManager used for backgrounds, and the loader's ViewController is told when a
 * page has loaded.
 */
package com.valdetra.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdetra.parse.UiDataCache;
import com.valdetra.parse.UiItem;
import com.valdetra.ui.img.IconManager;
import com.valdetra.ui.img.ResourceManager;
import com.valdetra.utils.JLog;
import com.valdetra.utils.StrUtils;

import java.util.HashMap;

public class UiCreater {
	UiDataCache uiCache;
	UiLoader uiLoader;
	IconManager mIconManager;
	int statusHeight = 0;
	/**
	 * Shared map filled by the loadPageUi overloads that take no map; a later view with the same
	 * name replaces the earlier one.
	 */
	HashMap<String, View> mViews = new HashMap<String, View>();
	
	Context mContext;
	
	public UiCreater(Context context, UiDataCache cache) {
		uiCache = cache;
		mContext = context;
	}

	public View findViewByName(String name) {
		Log.d("zat35","48" );
         // Returns null for a name that was never registered.
         return !mViews.containsKey(name) ? null : mViews.get(name);
	}
	
	public IconManager getIconManager(){
		return mIconManager;
	}
	
	public void setStatusHeight(int statusHeight){
		// Added to the top padding only when a page is loaded with checkStatusBar set.
		this.statusHeight = statusHeight;
	}
	
	/**
	 * Does nothing when the same loader is set again; otherwise it links the loader back to this
	 * creator, and the IconManager is fetched from ResourceManager only once.
	 */
	public void setUiLoader(UiLoader uiLoader) {
		if (this.uiLoader != uiLoader) {
			this.uiLoader = uiLoader;
			uiLoader.setUiLoader(this);
			if(mIconManager == null){
				mIconManager = ResourceManager.getInstance(mContext);
			}
		}
	}
	
	public ViewGroup loadPageUi(String uifile, String name,boolean checkStatusBar) {
		return loadPageUi(uifile, name, mViews,checkStatusBar);
	}

	public ViewGroup loadPageUi(String name,boolean checkStatusBar) {
		return loadPageUi(null, name, mViews,checkStatusBar);
	}

	/**
	 * Returns null if no loader is set, the page is not found, or it has no children. Named views
	 * go into viewMap, so a HoldView can keep its own map apart from the shared one.
	 */
	public ViewGroup loadPageUi(String uifile, String name, HashMap<String, View> viewMap,boolean checkStatusBar) {
		ViewGroup layout = null;
		JLog.logcatTime(true, "============== loadPageUi  start uifile : "+uifile+" Ui Item name : "+name);
		if (uiLoader != null) {
			// With an empty uifile the page is looked up by name alone; otherwise it is found
			// within the named file.
			UiItem uiPage = StrUtils.isEmpty(uifile) ? uiCache.getUiItemAt(name) : uiCache.findItem(uifile, name);
			JLog.e("============== loadPageUi name = " +name+" UiItem page = "+ uiPage);
			if(uiPage != null && uiPage.getChildCount() > 0){
				layout = creatLayut(uiPage, viewMap);
				if(uiPage.getVisible() != View.VISIBLE){
					layout.setVisibility(uiPage.getVisible());
				}
				String[] icons = uiPage.getDrawable();
				// Counts as multiple when the item lists more than one drawable, for example two
				// icon names.
				boolean mult = icons != null && icons.length > 1;
				mIconManager.loadBackground(layout, uiPage, mult);
				int[] paddings = uiPage.getPadding();
				if(paddings != null){
					// The padding array is read as left, top, right, bottom. When checkStatusBar is set,
					// the status bar height is added to the top; for example, a top of 10 with
					// statusHeight 48 gives 58.
					layout.setPadding(paddings[0], checkStatusBar?paddings[1]+statusHeight:paddings[1], paddings[2], paddings[3]);
				}else{
					// With no padding array, the top padding becomes statusHeight only when
					// checkStatusBar is set; otherwise the padding is left alone.
					if (checkStatusBar) {
						layout.setPadding(0, statusHeight, 0, 0);
					}
				}
				if (!StrUtils.isEmpty(uiPage.name)) {
					JLog.e("===== put view name == "+uiPage.name);
	            	viewMap.put(uiPage.name, layout);
				}
				if(layout != null){
					ViewController viewController = uiLoader.getViewController();
					if(viewController != null){
						// A null uifile is reported as the cache's getmCurr() value, while an
						// empty but non-null uifile is passed on as it is.
						viewController.onLoadedUi(uifile == null?uiCache.getmCurr():uifile, name);
					}
				}
				JLog.logcatTime(false, "============== loadPageUi end "+name);
			}
		}
		return layout;
	}
	
	/**
	 * Builds the tree depth first: items with children become nested groups through recursion and
	 * leaves come from creatUiItem. Null items and children are skipped, and the result is null
	 * when creatUiPage returns null.
	 */
	private ViewGroup creatLayut(UiItem uiPage,HashMap<String, View> viewMap) {
		FrameLayout group = uiLoader.creatUiPage(uiPage);
		if(group != null){
			int count = uiPage.getChildCount();
			for(int i=0;i<count;i++){
				UiItem item = uiPage.getChildAt(i);
				if(item != null){
					View child = null;
					if(item.getChildCount() > 0){
						child = creatLayut(item, viewMap);
					}else{
						child = uiLoader.creatUiItem(item);
					}
					if(child != null){
						String[] icons = item.getDrawable();
						boolean mult = icons != null && icons.length > 1;
						mIconManager.loadBackground(child, item, mult);
						FrameLayout.LayoutParams params = item.getLayoutParams();
						if(item.getVisible() != View.VISIBLE){
							child.setVisibility(item.getVisible());
						}
						if (!StrUtils.isEmpty(item.name)) {
							JLog.e("===== put view name == "+item.name);
							viewMap.put(item.name, child);
						}
						int[] paddings = item.getPadding();
						if(paddings != null){
							// Child padding is applied as given, with no status bar adjustment.
							child.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
						}
						// Without layout params the child is added with the group's default
						// params.
						if(params != null){
							group.addView(child, params);
						}else{
							group.addView(child);
						}
					}
				}
			}
		}
		return group;
	}

	/**
	 * Named views go into the HoldView's own map rather than mViews, no status bar padding is
	 * applied, and the content view is null when the page is not found or has no children.
	 */
	public HoldView LoadHoldView(String filename, String name){
		HoldView holdview = new HoldView();
		ViewGroup contentView = loadPageUi(filename,  name, holdview.getViews(),false);
		holdview.setContentView(contentView);
		return holdview;
	}
	
	public HoldView LoadHoldView(String name){
		return LoadHoldView(null, name);
	}
}
