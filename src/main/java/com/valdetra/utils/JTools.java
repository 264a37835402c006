/*
 * Small static helpers with no shared state. They check array bounds, fetch the AppController from
 * the application object, and look up a package's launcher icon and label through a
 * launcher-intent query. They also test whether a package is installed, start an activity while
 * catching a missing target, and run work on a background thread with a follow-up callback on the
 * UI thread.
 */
package com.valdetra.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.valdetra.AppController;
import com.valdetra.settings.TheApp;

import java.lang.ref.WeakReference;
import java.util.List;

public class JTools {

    /**
     * True only when the array exists and index is below its length; for a length-3 array, index 2
     * gives true and index 3 gives false.
     */
    public static boolean check(int[] objs, int index){
        return objs != null && objs.length > index;
    }

    public static boolean check(Object[] objs, int index){
        return objs != null && objs.length > index;
    }

    public static AppController getAppController(Context context){
        // The cast requires the application context to be a TheApp instance; any other Application
        // subclass throws ClassCastException here.
        TheApp myApp = (TheApp) context.getApplicationContext();
        return myApp == null ? null : myApp.getConfig();
    }

    public static Drawable getFullResIcon(Context context, String packageName) {
        Drawable drawable = null;
        PackageManager pkgMgr = context.getPackageManager();
        int iconId = 0;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        // Only launcher activities of packageName match, and the icon resource of the first match
        // is used; with no match iconId stays 0, which skips the package lookup and falls through
        // to the system default icon.
        List<ResolveInfo> resolveInfoList = pkgMgr.queryIntentActivities(intent, 0);
        if (resolveInfoList.size() > 0) {
            iconId = resolveInfoList.get(0).getIconResource();
        }

        Resources res = null;
        try {
            // An unknown package leaves res null, so the package-specific icon branch is skipped.
            res = pkgMgr.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (res != null && iconId != 0) {
            // 尝试读取不同分辨率的图标
            drawable = res.getDrawableForDensity(iconId, DisplayMetrics.DENSITY_XHIGH);
            if (drawable == null) {
                drawable = res.getDrawableForDensity(iconId, DisplayMetrics.DENSITY_HIGH);
            }
            if (drawable == null) {
                drawable = res.getDrawableForDensity(iconId, DisplayMetrics.DENSITY_MEDIUM);
            }
        }
        if (drawable == null) {
            // 读取系统默认图标
            iconId =  android.R.mipmap.sym_def_app_icon;
            res = Resources.getSystem();
            // 尝试读取不同分辨率的图标
            drawable = res.getDrawableForDensity(iconId, DisplayMetrics.DENSITY_XHIGH);
            if (drawable == null) {
                drawable = res.getDrawableForDensity(iconId, DisplayMetrics.DENSITY_HIGH);
            }
            if (drawable == null) {
                drawable = res.getDrawableForDensity(iconId, DisplayMetrics.DENSITY_MEDIUM);
            }
        }
        return drawable;
    }
    public static String getAppTitle(Context context, String packageName){
        PackageManager pkgMgr = context.getPackageManager();
        String title = "";

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        // Returns the empty string when the package has no launcher activity; otherwise the label
        // comes from the first match, as in getFullResIcon.
        List<ResolveInfo> resolveInfoList = pkgMgr.queryIntentActivities(intent, 0);
        if (resolveInfoList.size() > 0) {
            title = resolveInfoList.get(0).loadLabel(pkgMgr).toString();
        }

        return title;
    }

    public static boolean isInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // leaving packageInfo null and the result false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Returns false for a null intent or when no activity handles it, in which case a toast is
     * also shown; only ActivityNotFoundException is caught, so other exceptions from startActivity
     * propagate.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean success = false;
        if (intent == null) {
            return success;
        }

        try {
            context.startActivity(intent);
            success = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            JToast.getInstance(context).show("未安装相应的应用程序！", 2000);
        }

        return success;
    }

    /**
     * asyncExec calls run() on a background thread and then onFinish() on the UI thread; tag is a
     * weak reference that subclasses can use to carry an object without keeping it alive.
     */
    public abstract static class CustomRunnable implements Runnable{
        protected WeakReference<Object> tag;

        public abstract void onFinish();
    }

    public static void asyncExec(final CustomRunnable run){
        // run() happens in doInBackground and onFinish() in onPostExecute, so onFinish always
        // follows the work; a null runnable still starts a task that does nothing.
        new AsyncTask<Object, Object, Object>(){

            @Override
            protected Object doInBackground(Object... params) {
                if (run != null) run.run();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (run != null) run.onFinish();
            }
        }.execute();
    }
}
