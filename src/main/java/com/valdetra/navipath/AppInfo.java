/*
 * Holds an app's label, package name and icon for the app grid; the label and icon are loaded from
 * the PackageManager once, at construction, and the setters can replace any of them later.
 */
package com.valdetra.navipath;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class AppInfo {
	private CharSequence mName;// 程序名称
	private CharSequence mPackageName;// 程序包名
	private Drawable mIcon;

	public AppInfo(ResolveInfo info, Context context) {
		PackageManager pm = context.getPackageManager();
		mName = info.loadLabel(pm);
		mPackageName = info.activityInfo.packageName;
		mIcon = info.loadIcon(pm);
	}

	public CharSequence getmName() {
		return mName;
	}

	public void setmName(CharSequence mName) {
		this.mName = mName;
	}

	public CharSequence getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(CharSequence mPackageName) {
		this.mPackageName = mPackageName;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}
}
