/*
 * A single shared controller that holds the active theme resources, the UI data cache and the UI
 * creator, and keeps settings in private SharedPreferences whose file name is the package name
 * with dots replaced by underscores. The chosen theme package lives under THEME_KEY. Writing that
 * key, for example through setTheme, fires the preference listener, which rebuilds JResources for
 * the new package, reloads the current UI file and notifies the registered theme listeners.
 * readyUiData tracks a current and a previous UI path so pages can switch files and return to the
 * earlier one. The controller also derives one screen scale and passes package-removal broadcasts
 * on to a single listener.
 */
package com.valdetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.valdetra.parse.UiDataCache;
import com.valdetra.settings.TheApp;
import com.valdetra.theme.JResources;
import com.valdetra.theme.Theme;
import com.valdetra.theme.ThemeManager;
import com.valdetra.ui.UiCreater;
import com.valdetra.utils.JLog;
import com.valdetra.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class AppController {
	public static final boolean DEBUG = JLog.mDebug;
	/**
	 * Sentinel returned by getColor and getDimension when no resources are loaded.
	 */
	public static final int UNDEFINED = -524288;
	public static final String THEME_KEY = "theme_pkg";
	public static final int JSON_UI_PARSE = 0;
	public static final int XML_UI_PARSE = 2;
	public static int DEFAULT_BITMAP_SHOW_WIDTH = 1024;
	public static String mDbName = "syu.db";
	public static int version = 1;
	/**
	 * Static and shared by every caller; the constructor overwrites it with the theme integer
	 * "bitmap_realy_width" before the scale is computed.
	 */
	public static int materialWidth = DEFAULT_BITMAP_SHOW_WIDTH;

	Context mContext;
	JResources res;
	static float scale;
	public int parseMode = JSON_UI_PARSE;
	SharedPreferences preferences;
	public UiCreater uiCreater;
	public UiDataCache uiData;
	public String platform;
	
	private String mPreUiPath;
	private String mCurUiPath;
	/**
	 * Created lazily on first registration; the theme-change listener iterates over a copy of it.
	 */
	List<OnThemeChangeLisenter> themeChangeLisenters;
	public interface OnThemeChangeLisenter {
		public void onThemeChanged(JResources res);
	}
	static AppController mInstance;
	
	public interface OnRemovedLisetner{
		public void onRemoved(String pkgname);
	}
	public OnRemovedLisetner mRemovedListener;
	
	public void setOnRemovedLisetner(OnRemovedLisetner listener){
		this.mRemovedListener = listener;
	}
	
	/**
	 * The order matters: preferences give the theme package, JResources needs that package, the
	 * scale needs materialWidth from JResources, and the data cache and creator come last. The
	 * application context must be a TheApp, or the cast throws ClassCastException.
	 */
	AppController(Context context, int materialWidth, int parse){
		mContext = context.getApplicationContext();
		platform = getPlatformName();
		IntentFilter filter = new IntentFilter("com.fyt.systemui.remove");
		mContext.registerReceiver(mAppRemovedReceiver, filter);
		ThemeManager.getmInstance(mContext);	
		String pkgName = mContext.getPackageName();
		pkgName = pkgName.replace(".", "_");
		preferences = mContext.getSharedPreferences(pkgName, Context.MODE_PRIVATE);
		// Because pkgName was already rewritten above, the default theme package is the
		// underscored name rather than the real package name.
		themePkg = preferences.getString(THEME_KEY, pkgName);
		res = new JResources(mContext, themePkg);
		AppController.materialWidth = res.getInteger("bitmap_realy_width", 1024);
		parseMode = res.getInteger("parse_mode_select", JSON_UI_PARSE);
		preferences.registerOnSharedPreferenceChangeListener(mThemeChangedLisenter);
		// mScale is static and is only computed while it is negative, so the first controller
		// fixes the scale for the whole process.
		mScale = checkScale();
		TheApp app = (TheApp) mContext;
		uiData = new UiDataCache(app, this);
		uiCreater = new UiCreater(app,uiData);
		uiCreater.setStatusHeight(app.getStatusBarHeight());
	}
	
	BroadcastReceiver mAppRemovedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			// With no extras the listener receives ""; with extras but no "pkg" entry,
			// Bundle.getString yields null.
			String pkg = b == null ? "" : b.getString("pkg");
			if(mRemovedListener != null)
				mRemovedListener.onRemoved(pkg);
		}
	};
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore their
	 * arguments.
	 */
	static AppController getInstance(Context context, int materialWidth, int parse) {
		if(mInstance == null)
			mInstance = new AppController(context, materialWidth, parse);
		return mInstance;
	}
	
	public static AppController getInstance(Context context) {
		return getInstance(context, materialWidth, JSON_UI_PARSE);
	}
	OnSharedPreferenceChangeListener mThemeChangedLisenter = new OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Only a non-empty value that differs from the current package causes a switch;
			// writing the same package again does nothing.
			if(StrUtils.isEquals(key, THEME_KEY)){
				String value = sharedPreferences.getString(THEME_KEY, null);
				if(!StrUtils.isEmpty(value) && !StrUtils.isEquals(value, themePkg)){
					themePkg = value;
					// Cached UI data is released before the resources are replaced, so nothing
					// keeps using data parsed against the old theme; the current file is read
					// again from the new theme, as readyUiData does not reload its current path.
					uiData.release();
					if(res != null){
						res.release();
						res=null;
					}
					res = new JResources(mContext, value);
					uiData.loadUi(res, mCurUiPath);
					if(themeChangeLisenters != null){
						// Callbacks run on a copy, so a listener can register or remove listeners
						// during onThemeChanged without a ConcurrentModificationException.
						List<OnThemeChangeLisenter> listeners = new ArrayList<OnThemeChangeLisenter>(themeChangeLisenters);
						for(OnThemeChangeLisenter l:listeners){
							l.onThemeChanged(res);
						}
					}
				}
			}
		}
	};
	
	String themePkg;
	/**
	 * Example: with current "a", calling "b" makes previous "a" and current "b" and loads "b"; a
	 * later empty call makes "a" current again and loads it, and previous stays "a". A path equal
	 * to the current one loads nothing.
	 */
	public void readyUiData(String uiPath){
		boolean ready = false;
		if(StrUtils.isEmpty(uiPath) && !StrUtils.isEmpty(mPreUiPath)){
			mCurUiPath = mPreUiPath;
			ready = true;
		}else if(!StrUtils.isEmpty(uiPath) && !StrUtils.isEquals(mCurUiPath, uiPath)){
			mPreUiPath = mCurUiPath;
			mCurUiPath = uiPath;
			ready = true;
		}
		if(ready)
			uiData.loadUi(res, mCurUiPath);
		JLog.e("curren uidata file : "+mCurUiPath);
	}
	
	/**
	 * Each save commits synchronously, and a commit of THEME_KEY runs the theme listener before it
	 * returns.
	 */
	public void saveOrUpdateInt(String key, int value){
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void saveOrUpdateString(String key, String value){
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * The int is widened to float and stored with putFloat.
	 */
	public void saveOrUpdateFloat(String key, int value){
		Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	public void saveOrUpdateBoolean(String key, boolean value){
		Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * These getters return the caller's default while preferences is null.
	 */
	public int getInt(String key, int def){
		return preferences != null ? preferences.getInt(key, def) : def;
	}
	
	public String getString(String key, String def){
		return preferences != null ? preferences.getString(key, def) : def;
	}
	
	public boolean getBoolean(String key, boolean def){
		return preferences != null ? preferences.getBoolean(key, def) : def;
	}

	public SharedPreferences getPreferences(){
		return preferences;
	}
	
	public void setThemeCallback(ThemeManager.ThemeCallback callback) {
		ThemeManager.getmInstance(mContext).setThemeCallback(callback);
	}
	
	/**
	 * Only stores the package name; the actual switch is done by the preference listener.
	 */
	public void setTheme(Theme theme) {
		saveOrUpdateString(THEME_KEY, theme.getPkgName());
	}

	/**
	 * The same listener is never added twice.
	 */
	public void registerOnThemeChangeLisenter(OnThemeChangeLisenter listener){
		if(themeChangeLisenters == null)
			themeChangeLisenters = new ArrayList<OnThemeChangeLisenter>();
		if(!themeChangeLisenters.contains(listener)){
			themeChangeLisenters.add(listener);
		}
	}
	
	public void removeOnThemeChangeLisenter(OnThemeChangeLisenter listener){
		if(themeChangeLisenters != null && themeChangeLisenters.contains(listener)){
			themeChangeLisenters.remove(listener);
		}
	}
	
	public void release(){
		ThemeManager.getmInstance(mContext).unregister();
		mContext.unregisterReceiver(mAppRemovedReceiver);
	}
	
	public JResources getResources(){
		return res;
	}

	static float mScale = -1.0f;
	/**
	 * Example: a display 1920 pixels wide with materialWidth 1024 gives 1920 / 1024 = 1.875.
	 */
	public float checkScale(){
		if(mScale < 0){
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
	        Display display = wm.getDefaultDisplay();  
	        DisplayMetrics dm = new DisplayMetrics();  
	        display.getMetrics(dm);
	        JLog.e("width = "+dm.widthPixels+" height = "+dm.heightPixels);
			mScale = (float) dm.widthPixels / materialWidth;
		}
		// 1.0 is returned only while mScale is still negative.
		return mScale < 0 ? 1.0f : mScale;
	}
	
	/**
	 * Reads the "platform_name" meta-data. A positive int becomes its decimal string; otherwise
	 * the string value is used. If metaData is null, the exception is caught and the result stays
	 * null, as it does when the package is not found.
	 */
	public String getPlatformName(){
		ApplicationInfo appInfo;
		String platformName = null;
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			try {
				int platformInt = appInfo.metaData.getInt("platform_name");
				platformName = platformInt > 0 ? platformInt+"" : appInfo.metaData.getString("platform_name");
				JLog.e("voice", "platform int version "+platformName);
			} catch (Exception e) {
				e.printStackTrace();
				platformName = appInfo.metaData == null ? null : appInfo.metaData.getString("platform_name");
				JLog.e("voice", "platform str version "+platformName);
			} 
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return platformName;
	}
	
	/**
	 * Returns the raw static value, which is -1 until checkScale has run once.
	 */
	public static float getScale() {
		return mScale;
	}

	public   void setParseMode(int parseMode) {
		this.parseMode = parseMode;
	}
	
	/**
	 * Defaults to true when the theme does not define "transparent_status_bar".
	 */
	public boolean transparentStatusBar(){
		return res.getBoolean("transparent_status_bar", true);
	}

	public static void setMaterialWidth(int materialWidth) {
		AppController.materialWidth = materialWidth;
	}
	
	public String getString(String key){
		return res == null ? null : res.getString(key);
	}
	
	public int getColor(String key){
		return res == null ? UNDEFINED : res.getColor(key);
	}	
	
	public float getDimension(String key){
		return res == null ? UNDEFINED : res.getDimension(key);
	}
	
	public Drawable getDrawable(String key){
		return res == null ? null : res.getDrawable(key);
	}
	
	public Typeface getTypeface(String key){
		return res == null ? null : res.getTypeface(key);
	}
}
