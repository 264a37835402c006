/*
 * Keeps a list of installed theme packages in step with the device. A package counts as a theme
 * when its name starts with the host app's own package name. The list is updated on installs,
 * updates, removals, external-storage changes and locale or configuration changes. A broadcast
 * receiver turns each event into an UpdateLisenter job posted to one background HandlerThread, so
 * every edit of mThemeList runs in order on that thread. After each edit, the job takes the list's
 * pending added, removed and modified themes and posts copies of them to the callback on the main
 * thread. getmInstance creates the single instance and registers its receivers, and setting a
 * non-null callback starts a full rescan.
 */
package com.valdetra.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager extends BroadcastReceiver {
	Context mContext;
	Handler workHandler;
	Handler mHandler;
	HandlerThread work = new HandlerThread("work thread");
	/**
	 * Set to the host package name in the constructor; any package whose name starts with it
	 * counts as a theme, and by startsWith this includes the host package itself.
	 */
	String theme_prefix = "";
	AppList<Theme> mThemeList;
	PackageManager manager;
	ThemeCallback mCallback;
	static ThemeManager mInstance;
	private ThemeManager(Context context){
		mContext = context;
		// The thread must be started before getLooper is called below, so this line has to come
		// first.
		work.start();
		theme_prefix = mContext.getPackageName();
		workHandler = new Handler(work.getLooper());
		mHandler = new Handler(Looper.getMainLooper());
		mThemeList = new AppList<Theme>();
		manager = mContext.getPackageManager();
	}
	
	/**
	 * Two filters are registered on the same receiver: package broadcasts carry a "package:" data
	 * URI and need the data scheme to match, while the second group has no data and would not
	 * match a filter that names a scheme.
	 */
	void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		mContext.registerReceiver(this, filter);
		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		mContext.registerReceiver(this, filter);
	}
	
	
	
	/**
	 * One call removes both registrations made in register.
	 */
	public void unregister(){
		mContext.unregisterReceiver(this);
	}

	/**
	 * A non-null callback starts a full rescan, so it receives the complete current list through
	 * updateAddThemes; passing null only stops delivery.
	 */
	public void setThemeCallback(ThemeCallback callback){
		this.mCallback = callback;
		if(callback != null){
			forceReload();
		}
	}
	
	/**
	 * Creates and registers the instance on the first call only; later calls ignore their context
	 * argument.
	 */
	public static ThemeManager getmInstance(Context context) {
		if(mInstance == null){
			mInstance = new ThemeManager(context);
			mInstance.register();
		}
		return mInstance;
	}

	/**
	 * Scans every installed application on the calling thread and builds a Theme with icon, label
	 * and package name for each one whose name starts with theme_prefix.
	 */
	public List<Theme> getThemes(Context context){
		if(manager == null){
			manager = context.getPackageManager();
		}
		List<ApplicationInfo> themeApps = manager.getInstalledApplications(0);
		List<Theme> themes = new ArrayList<Theme>();
		for(ApplicationInfo app : themeApps){
			if(app.packageName.startsWith(theme_prefix)){
				Theme theme = new Theme();
				theme.setIcon(app.loadIcon(manager));
				theme.setName(app.loadLabel(manager).toString());
				theme.setPkgName(app.packageName);
				themes.add(theme);
			}
		}
		return themes;
	}

	/**
	 * Last Configuration object seen; it is compared by reference, so a rescan happens whenever
	 * getConfiguration returns a different object.
	 */
	Configuration preConfiguration;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_PACKAGE_ADDED) | action.equals(Intent.ACTION_PACKAGE_CHANGED) | action.equals(Intent.ACTION_PACKAGE_REMOVED)){
			// The package name is the scheme-specific part of the data URI, so "package:a.b" gives
			// "a.b".
			String pkg = intent.getData().getSchemeSpecificPart();
			boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			if(pkg != null && pkg.length() != 0){
				int op = UpdateLisenter.OP_NOR;
				if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
					// A package added with EXTRA_REPLACING is treated as an update.
					op = replace ? UpdateLisenter.OP_UPDATE : UpdateLisenter.OP_ADD;
				}else if(action.equals(Intent.ACTION_PACKAGE_CHANGED)){
					op = UpdateLisenter.OP_UPDATE;
				}else if(action.equals(Intent.ACTION_PACKAGE_REMOVED) && !replace){
					op = UpdateLisenter.OP_REMOVE;
				}
				if(op != UpdateLisenter.OP_NOR){
					workHandler.post(new UpdateLisenter(op, pkg));
				}
			}
		}else if(action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)){
			String[] pkgs = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
			// The whole array of changed packages goes into a single job as its varargs.
			workHandler.post(new UpdateLisenter(UpdateLisenter.OP_ADD, pkgs));
		}else if(action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)){
			String[] pkgs = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
			workHandler.post(new UpdateLisenter(UpdateLisenter.OP_REMOVE, pkgs));
		}else if(action.equals(Intent.ACTION_LOCALE_CHANGED)){
			// Labels come from loadLabel, which resolves against the current locale, so the whole
			// list is rebuilt.
			forceReload();
		}else if(action.equals(Intent.ACTION_CONFIGURATION_CHANGED)){
			Configuration cfg = mContext.getResources().getConfiguration();
			if(preConfiguration != cfg){
				preConfiguration = cfg;
				forceReload();
			}
		}
	}
	
	public void forceReload(){
		// Only queues the job; the rescan and any callbacks happen later on the worker and main
		// threads.
		workHandler.post(new UpdateLisenter(UpdateLisenter.OP_SEARCH_ALL));
	}
	
	/**
	 * One queued change: operate selects the action and pkgs holds the packages, an empty array
	 * for OP_SEARCH_ALL because no varargs are given.
	 */
	class UpdateLisenter implements Runnable{
		public static final int OP_NOR = 0;
		public static final int OP_ADD = 1;
		public static final int OP_REMOVE = 2;
		public static final int OP_UPDATE = 3;
		public static final int OP_SEARCH_ALL = 4;
		int operate = OP_NOR;
		public UpdateLisenter( int operate, String... pkgs){
			this.operate = operate;
			this.pkgs = pkgs;
		}
		String[] pkgs;
		@Override
		public void run() {
			switch (operate) {
			case OP_ADD:
				for(String pkg : pkgs){
					// Broadcasts report every package, so the prefix is checked again here.
					if(pkg.startsWith(theme_prefix)){
						mThemeList.add(findThemeByPkg(pkg));
					}
				}
				break;
			case OP_REMOVE:
				for(String pkg : pkgs){
					if(pkg.startsWith(theme_prefix)){
						// The Theme to remove is built from the package name alone, with no lookup
						// through PackageManager.
						mThemeList.remove(new Theme(pkg));
					}
				}
				break;
			case OP_UPDATE:
				for(String pkg : pkgs){
					if(pkg.startsWith(theme_prefix)){
						mThemeList.update(findThemeByPkg(pkg));
					}
				}
				break;
			case OP_SEARCH_ALL:
				mThemeList.clear();
				mThemeList.updateData(getThemes(mContext));
				if(mCallback != null){
					// A copy is made on the worker thread so the main thread sees a snapshot, not
					// the live list; the full list is delivered through updateAddThemes.
					final ArrayList<Theme> data = new ArrayList<Theme>(mThemeList.getData());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallback.updateAddThemes(data);
						}
					});
				}
				break;
			default:
				break;
			}
			
			// Each pending set is copied and then cleared, so every change is reported once; if no
			// callback is set, the sets are still cleared and those changes are dropped.
			ArrayList<Theme> added = null;
			ArrayList<Theme> remove = null;
			ArrayList<Theme> update = null;
			if(mThemeList.getAdded().size() > 0){
				added = new ArrayList<Theme>(mThemeList.getAdded());
				mThemeList.clearAdded();
			}
			if(mThemeList.getRemoved().size() > 0){
				remove = new ArrayList<Theme>(mThemeList.getRemoved());
				mThemeList.clearRemove();
			}
			if(mThemeList.getModified().size() > 0){
				update = new ArrayList<Theme>(mThemeList.getModified());
				mThemeList.clearModify();
			}
			if(mCallback != null){
				// Posts go to the main thread in the order added, modified, removed.
				if(added != null && added.size() > 0){
					final ArrayList<Theme> addInfos = new ArrayList<Theme>(added);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallback.updateAddThemes(addInfos);
						}
					});
				}
				if(update != null && update.size() > 0){
					final ArrayList<Theme> updateInfo = new ArrayList<Theme>(update);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallback.updateModifiedThemes(updateInfo);
						}
					});
				}
				if(remove != null && remove.size() > 0){
					final ArrayList<Theme> removeInfos = new ArrayList<Theme>(remove);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mCallback.updateRemoveThemes(removeInfos);
						}
					});
				}
			}
		}
	}
	
	/**
	 * Returns null when the package is not installed; the lookup exception is caught and printed.
	 */
	Theme findThemeByPkg(String pkg){
		ApplicationInfo app = null;
		try {
			app = manager.getApplicationInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Theme theme = null;
		if(app != null){
			theme = new Theme();
			theme.icon = app.loadIcon(manager);
			theme.name = app.loadLabel(manager).toString();
			theme.pkgName = pkg;
		}
		return theme;
	}
	
	
	/**
	 * This class calls these methods on the main thread through mHandler; it never calls
	 * updateThemes.
	 */
	public interface ThemeCallback{
		public void updateThemes(List<Theme> themes);
		public void updateRemoveThemes(List<Theme> themes);
		public void updateModifiedThemes(List<Theme> themes);
		public void updateAddThemes(List<Theme> themes);
	}
	
	
}
