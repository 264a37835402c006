package com.valdetra.customer.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

/**
 * Chooses a UI variant by comparing the app's launcher icon with two bundled drawables.
 */
public class CustomerUI {

	public static final int CUSTOMER_UI1 = 0x0;
	public static final int CUSTOMER_UI2 = 0x01;
	/**
	 * These statics are set when the class loads, so TheApp.mInit must already be non-null by
	 * then.
	 */
	private static PackageManager pm = TheApp.mInit.getPackageManager();
	private static Resources res = TheApp.mInit.getResources();

	public static int chooseUI = CUSTOMER_UI1;
	/**
	 * Returns null if the package cannot be found.
	 */
	public static Drawable getAppIcon() {
		Drawable d = null;
		try {
			ApplicationInfo info = pm.getApplicationInfo(TheApp.mInit.getPackageName(), 0);
			d = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Compares drawables by their constant state, so matching shared resources count as equal. If
	 * neither icon matches, chooseUI keeps its previous value.
	 */
	public static void runAppFace() {
		Drawable d1 = res.getDrawable(R.drawable.ic_setting_cml1);
		Drawable d2 = res.getDrawable(R.drawable.ic_setting_cml2);
		Drawable.ConstantState state1 = d1.getConstantState();
		Drawable.ConstantState state2 = d2.getConstantState();
		Drawable.ConstantState state3 = getAppIcon().getConstantState();
		if (state1.equals(state3)) {
			chooseUI = CUSTOMER_UI1;
		} else if (state2.equals(state3)) {
			chooseUI = CUSTOMER_UI2;
		}
	}
}
