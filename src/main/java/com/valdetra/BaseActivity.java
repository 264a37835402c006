/*
 * Abstract base activity that ties every page to the shared AppController. Before super.onCreate,
 * it gets the controller, registers itself for theme changes, makes the page's UI file current and
 * applies translucent bars and the transition. Subclasses supply uiName, uiLoader and setupViews,
 * and build their screens through gotoPage. gotoPage has the UiCreater load a named page, sets it
 * as the content view and then calls setupViews. Resume makes this page's UI file current again,
 * pause restores the previous file, and destroy unregisters the activity and releases its
 * controller and loader.
 */
package com.valdetra;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.valdetra.eq.SoundLoader;
import com.valdetra.settings.TheApp;
import com.valdetra.theme.JResources;
import com.valdetra.ui.UiCreater;
import com.valdetra.ui.UiLoader;
import com.valdetra.ui.ViewController;
import com.valdetra.utils.JLog;

public abstract class BaseActivity extends Activity implements AppController.OnThemeChangeLisenter {
	protected boolean checkStatusBar = false;
	protected TheApp app;
	protected AppController mConfig;
	protected UiCreater uiCreater;
	protected ViewController viewController;
	protected SoundLoader sLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so the controller, creator and window flags are ready before subclasses build
		// content in onCreateContent.
		onPreCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		onCreateContent(savedInstanceState);
		onPostCreateContent(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		JLog.e("BaseActivity onDestroy");
		super.onDestroy();
		// Unregisters the activity so the controller no longer calls back into it after it is
		// destroyed.
		mConfig.removeOnThemeChangeLisenter(this);
		if(viewController != null){
			viewController.release();
		}
		UiLoader loader = uiLoader();
		if(loader != null)
			loader.release();
		JLog.e("drawable","---------------- end");
	}
	
	public void onPreCreate(Bundle savedInstanceState){
		app = (TheApp) getApplication();
		mConfig=app.getConfig();
		mConfig.registerOnThemeChangeLisenter(this);
		uiCreater = mConfig.uiCreater;
		mConfig.readyUiData(uiName());
		JLog.e("------------------ onPreCreate mConfig.transparentStatusBar() = "+mConfig.transparentStatusBar()+" VERSION.SDK_INT = "+Build.VERSION.SDK_INT);
		// Translucent bar flags need API level 19. checkStatusBar is later passed to loadPageUi.
		if(mConfig.transparentStatusBar() && Build.VERSION.SDK_INT >= 19){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	        checkStatusBar = true;
			JLog.e("------------------ set transparent StatusBar");
		}
		// The transition is skipped when the preference "activity_cutscenes_enable" is false.
		if(mConfig.getBoolean("activity_cutscenes_enable", true))
			overridePendingTransition(17432660, 17432663);
	}

	public void onCreateContent(Bundle savedInstanceState){
		JLog.e("onCreateContent");
	}
	
	public void onPostCreateContent(Bundle savedInstanceState){
		JLog.e("onPostCreateContent");
	}
	
	@Override
	protected void onPause() {
		// An empty path makes the controller's previous UI file current again, which hands the UI
		// data back to the page being returned to.
		mConfig.readyUiData(null);
		isRunning = false;
		if(mConfig.getBoolean("activity_cutscenes_enable", true))
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		JLog.e("BaseActivity onResume");
		mConfig.readyUiData(uiName());
		// Another page may have set its own loader on the shared creator, so this page binds its
		// loader again on every resume.
		uiCreater.setUiLoader(uiLoader());
		isRunning = true;
		super.onResume();
	}
	
	boolean isRunning = false;
	public boolean isRunning(){
		return isRunning;
	}
	
	public abstract UiLoader uiLoader();
	public abstract String uiName();

	protected void gotoPage(String pageUIName, UiLoader loader) {
		gotoPage(pageUIName, loader, null);
	}
	
	/**
	 * Returns null when the loader is null or the page does not load; in that case neither
	 * setContentView nor setupViews runs.
	 */
	protected View gotoPage(String pageUIName, UiLoader loader, final Runnable show) {
		JLog.logcatTime("gotoPage  start");
		ViewGroup content = null;
		if(loader != null){
			this.viewController = loader.getViewController();
			uiCreater.setUiLoader(loader);
			if(viewController != null)
				viewController.setmRunningActivity(this);
			content = uiCreater.loadPageUi(pageUIName, checkStatusBar);
			if(content != null){
				if (show != null) {
					final ViewGroup shownContent = content;
					// The listener waits for the first layout in which the content has a non-zero
					// size, runs show once and then removes itself.
					content.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
	
								@Override
								public void onGlobalLayout() {
									if (shownContent.getWidth() > 0 || shownContent.getHeight() > 0) {
										if (show != null)
											show.run();
										shownContent.getViewTreeObserver()
												.removeOnGlobalLayoutListener(
														this);
									}
								}
							});
				}
				setContentView(content);
				setupViews();
			}
		}
		return content;
	}
	
	@Override
	public void onThemeChanged(JResources res) {
		// After a theme change, this page's UI file is made current; the controller has already
		// read the current file again for the new resources.
		mConfig.readyUiData(uiName());
		uiCreater.setUiLoader(uiLoader());
	}
	
	public abstract void setupViews();
	
	/**
	 * Returns null until gotoPage has set a view controller.
	 */
	public View findViewByName(String name){
		return viewController == null ? null : viewController.findViewByName(name);
	}
	
	public ViewController getViewController(){
		return viewController;
	}
}
