package com.valdetra.navipath;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valdetra.settings.R;

/**
 * Screen for choosing the navigation app. The header shows the chosen navigation app; below it
 * AllApps pages through the installed launcher apps, and a tap there saves the choice and updates
 * the header through mInst.
 */
public class NaviPathSettings extends Activity {
	/**
	 * AllApps reaches the header through this. The screen created last replaces any earlier one.
	 */
	public static NaviPathSettings mInst;

	public TextView mInfoName;
	// 只用作背景图标，AllApps 调用 setBackgroundDrawable
	public View mInfoIcon;

	private AllApps mAllApps;
	private Indicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_navi_path);
		// Set, and the header views found, before getAllInstalledApps, which may use them.
		mInst = this;

		mInfoIcon = findViewById(R.id.navi_path_info_icon);
		mInfoName = (TextView) findViewById(R.id.navi_path_info_name);
		mAllApps = (AllApps) findViewById(R.id.navi_path_all_apps);
		mIndicator = (Indicator) findViewById(R.id.navi_path_indicator);

		// The indicator must be set before the apps, because building the pages updates it.
		mAllApps.setIndicator(mIndicator);
		// The link runs both ways: the indicator drives the pages and the pages update the
		// indicator.
		mIndicator.setTarget(mAllApps);
		mAllApps.getAllInstalledApps();
	}
}
