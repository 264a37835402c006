/*
 * Base controller for screens that reads the app-wide AppController from the TheApp application
 * object. It offers resource lookups by string key and finds views by name through the shared
 * UiCreater. onLoadedUi is the hook UiCreater calls after a page loads.
 */
package com.valdetra.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valdetra.AppController;
import com.valdetra.BaseActivity;
import com.valdetra.settings.TheApp;

public class ViewController {
	protected Context mContext;
	protected Handler mHandler;
	protected UiCreater uiCreater;
	protected AppController mConfig;
	protected BaseActivity mRunningActivity;
	public ViewController(Context context) {
		super();
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
		// The application object must be a TheApp, or this cast throws; uiCreater is read once,
		// here.
		TheApp app = (TheApp) context.getApplicationContext();
		mConfig = app.mConfig;
		uiCreater = mConfig.uiCreater;
	}
	
	public String getString(String key){
		return mConfig.getResources().getString(key);
	}
	
	public Drawable getDrawable(String key){
		return mConfig.getResources().getDrawable(key);
	}
	
	public float getDimension(String key){
		return mConfig.getResources().getDimension(key);
	}
	
	public int getColor(String key){
		return mConfig.getResources().getColor(key);
	}
	
	/**
	 * The view's tag is set to its name so one listener can tell its sources apart with getTag;
	 * unknown names are ignored.
	 */
	public void addListener(String name,View.OnClickListener listener) {
		View v = findViewByName(name);
		if(v != null){
			v.setTag(name);
			v.setOnClickListener(listener);
		}
	}
	
	/**
	 * Does nothing here; UiCreater calls it with the file and page name after each page load.
	 */
	public void onLoadedUi(String filename,String name){
		
	}
	
	public final View findViewByName(String name) {
		return uiCreater == null ? null : uiCreater.findViewByName(name);
	}
	
	public void setmRunningActivity(final BaseActivity runningActivity) {
		if(mRunningActivity != runningActivity){
			mRunningActivity = runningActivity;
		}
	}
	
	/**
	 * Clears only the handler and the running activity; mConfig and uiCreater are kept.
	 */
	public void release(){
		mHandler = null;
		mRunningActivity = null;
	}
}
