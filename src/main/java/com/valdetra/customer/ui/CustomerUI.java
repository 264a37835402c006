/*
 * Chooses one of two UI styles by comparing the installed app icon with two bundled drawables, and
 * stores the result in the static chooseUI. pm and res are taken from TheApp.mInit when the class
 * first loads, so TheApp.mInit must be set before any member of this class is touched.
 */
package com.valdetra.customer.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

public class CustomerUI {

	public static final int CUSTOMER_UI1 = 0x0;
	public static final int CUSTOMER_UI2 = 0x01;
	private static PackageManager pm = TheApp.mInit.getPackageManager();
	private static Resources res = TheApp.mInit.getResources();

	/**
	 * Changed only by runAppFace. If the app icon matches neither drawable, it keeps its previous
	 * value.
	 */
	public static int chooseUI = CUSTOMER_UI1;
	public static Drawable getAppIcon() {
		Drawable icon = null;
		try {
			// Looks up this app's own package. If the lookup fails, the method returns a null
			// icon.
			ApplicationInfo info = pm.getApplicationInfo(TheApp.mInit.getPackageName(), 0);
			icon = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	public static void runAppFace() {
		Drawable icon1 = res.getDrawable(R.drawable.ic_setting_cml1);
		Drawable icon2 = res.getDrawable(R.drawable.ic_setting_cml2);
		Drawable.ConstantState state1 = icon1.getConstantState();
		Drawable.ConstantState state2 = icon2.getConstantState();
		Drawable.ConstantState appState = getAppIcon().getConstantState();
		// Compares constant states rather than the Drawable objects, because each getDrawable call
		// returns a new Drawable. A match means both share one underlying state.
		if (state1.equals(appState)) {
			chooseUI = CUSTOMER_UI1;
		} else if (state2.equals(appState)) {
			chooseUI = CUSTOMER_UI2;
		}
	}
}
