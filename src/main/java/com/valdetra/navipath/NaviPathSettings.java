package com.valdetra.navipath;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valdetra.settings.R;

import module.main.DataMain;

/**
 * Screen for choosing the navigation app. The header shows the current navigation app; below it
 * AllApps pages through the installed launcher apps, and a tap there saves the choice and updates
 * the header through mInst.
 */
public class NaviPathSettings extends Activity {
	private static final String PROP_NAVI_PACKAGE = "persist.sys.navi.packagename";

	public static NaviPathSettings mInst;

	public TextView mInfoName;
	// 只用作背景图标，AllApps 调用 setBackgroundDrawable
	public View mInfoIcon;

	private AllApps mAllApps;
	private Indicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_navi_path);
		mInst = this;

		mInfoIcon = findViewById(R.id.navi_path_info_icon);
		mInfoName = (TextView) findViewById(R.id.navi_path_info_name);
		mAllApps = (AllApps) findViewById(R.id.navi_path_all_apps);
		mIndicator = (Indicator) findViewById(R.id.navi_path_indicator);

		// The indicator must be set before the apps, because building the pages updates it.
		mAllApps.setIndicator(mIndicator);
		mIndicator.setTarget(mAllApps);
		mAllApps.getAllInstalledApps();

		showCurrentNaviApp();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInst == this) {
			mInst = null;
		}
	}

	/**
	 * The package comes from the toolkit (DataMain.naviPackageName) or, before the toolkit has
	 * reported one, from the system property the choice is saved in. An empty or uninstalled
	 * package leaves the header as it is.
	 */
	private void showCurrentNaviApp() {
		String packageName = DataMain.naviPackageName;
		if (packageName == null || packageName.equals("")) {
			packageName = SystemProperties.get(PROP_NAVI_PACKAGE, "");
		}
		if (packageName == null || packageName.equals("")) {
			return;
		}
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			mInfoName.setText(info.loadLabel(pm));
			mInfoIcon.setBackgroundDrawable(info.loadIcon(pm));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
