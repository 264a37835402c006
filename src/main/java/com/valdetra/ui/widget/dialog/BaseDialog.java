/*
 * A base for dialogs whose content is built from a UI configuration. Each constructor runs init,
 * which readies the shared UI data for getUiConfigPath(), registers for theme changes and, on
 * KitKat or later, makes the status and navigation bars translucent. onCreate installs an empty
 * FrameLayout root. A subclass then calls gotoPage, which loads a named page through the
 * UiCreater, attaches it to the root and calls setupViews. Detaching clears the UI data path,
 * removes the theme listener and releases the page's view controller.
 */
package com.valdetra.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valdetra.AppController;
import com.valdetra.settings.TheApp;
import com.valdetra.ui.UiCreater;
import com.valdetra.ui.UiLoader;
import com.valdetra.ui.ViewController;
import com.valdetra.utils.JLog;

public abstract class BaseDialog extends Dialog implements
		AppController.OnThemeChangeLisenter {
	public BaseDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		init();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	protected void init() {
		app = getApplication();
		// getUiConfigPath runs inside the superclass constructor, before any subclass field
		// initialisers, so its result cannot rely on subclass fields.
		String path=getUiConfigPath();
		mConfig = app.getConfig();
		app.mConfig.readyUiData(path);
		mConfig.registerOnThemeChangeLisenter(this);
		uiCreater = mConfig.uiCreater;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			checkStatusBar=true;
		}
	}
	
	protected AppController mConfig;
	
	protected TheApp app;
	
	protected UiCreater uiCreater;
	
	public abstract String getUiConfigPath();

	ViewController viewController;

	protected FrameLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new FrameLayout(getContext());
		setContentView(rootLayout);
	}

	protected int mode = 0;

	protected void gotoPage(String name, UiLoader loader, final Runnable show) {
		JLog.logcatTime(getClass().getName() + " gotoPage  start " + name);
		// Returns without loading anything, so show never runs, when no UI data is ready or no
		// loader is given.
		if (mConfig.uiData == null || loader == null) {
			return;
		}
		uiCreater.setUiLoader(loader);
		final ViewGroup page = uiCreater.loadPageUi(name,checkStatusBar);
		if (page != null) {
			if (show != null) {
				// show runs once, after the first layout in which the page has a nonzero width or
				// height, and the listener then removes itself; a page that stays 0x0 keeps it
				// waiting.
				page.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								if (page.getWidth() > 0 || page.getHeight() > 0) {
									if (show != null) {
										show.run();
									}
									page.getViewTreeObserver()
											.removeOnGlobalLayoutListener(this);
								}
							}
						});
			}
			// Mode 0 fills the dialog; mode 1 wraps the height and pins the page to the bottom
			// centre; any other value wraps with no gravity.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					mode == 0 ? FrameLayout.LayoutParams.MATCH_PARENT
							: FrameLayout.LayoutParams.WRAP_CONTENT);
			if (mode == 1) {
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			}
			rootLayout.addView(page, params);
			// The controller is taken only after the page is loaded, so setupViews can look views
			// up through findViewByName.
			viewController = loader.getViewController();
			setupViews();
		}
	}

	private TheApp getApplication() {
		return (TheApp) getContext().getApplicationContext();
	}

	/**
	 * Gives null until gotoPage has loaded a page.
	 */
	protected View findViewByName(String name) {
		return viewController == null ? null : viewController
				.findViewByName(name);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the config path set in init and the theme listener registered there, so that
		// shared UI data does not stay pointed at this dialog.
		app.mConfig.readyUiData(null);
		mConfig.removeOnThemeChangeLisenter(this);
		if (viewController != null) {
			viewController.release();
		}
	}

	/** 添加监听器 */
	public void addListener(String viewname, View.OnClickListener listener) {
		View view = findViewByName(viewname);
		if (view != null) {
			// The tag holds the view name, so one listener shared by several views can tell which
			// view was clicked.
			view.setTag(viewname);
			view.setOnClickListener(listener);
		}
	}

	public ViewController getViewController() {
		return viewController;
	}

	/**
	 * init sets this to true on KitKat and later, and gotoPage passes it to loadPageUi for each
	 * page.
	 */
	protected boolean checkStatusBar=false;

	public abstract void setupViews();
}
