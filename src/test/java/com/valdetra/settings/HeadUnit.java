/*
 * Prepares the simulated head unit for the app, and has to run before the application is created.
 * start puts the user, platform and ui ids into a ShareProvider under keys 9, 10 and 11 and
 * registers it under its authority. It then makes a Toolkit binder the answer to the toolkit bind
 * intent, installs a home app, idles the main looper and returns the Toolkit so callers can
 * inspect it. installLauncherApp adds a package whose activity has a MAIN/LAUNCHER filter, so
 * launcher queries find it.
 */
package com.valdetra.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;

import module.MsToolkitConnection;
import standin.ShareProvider;
import standin.Toolkit;

/**
 * Does the head unit's part before Robolectric creates TheApp (on the head unit's 1024x600 screen,
 * robolectric.properties): the "share" provider with the unit's ids, the toolkit service for the
 * app's bind intent and a home screen app. Classes that use it run with
 * {@code @LazyApplication(LazyApplication.LazyLoad.ON)}.
 */
public final class HeadUnit {
    /**
     * Only static helpers; no instances.
     */
    private HeadUnit() {
    }

    public static Toolkit start(int user, int platform, int ui) {
        // For example, start(2, 4, 1) stores 9 → 2, 10 → 4 and 11 → 1.
        return start(new ShareProvider().put(9, user).put(10, platform).put(11, ui));
    }

    public static Toolkit start(ShareProvider share) {
        // The provider is registered first, so it already answers when the app first queries its
        // authority.
        ShadowContentResolver.registerProviderInternal(ShareProvider.AUTHORITY, share);
        Toolkit toolkit = new Toolkit();
        // A bind matching this action and package is answered with the toolkit binder under the
        // component name "Toolkit".
        bindService(new Intent(MsToolkitConnection.ACTION_TOOLKIT)
                        .setPackage(MsToolkitConnection.PACKAGE_TOOLKIT),
                new ComponentName(MsToolkitConnection.PACKAGE_TOOLKIT, "Toolkit"), toolkit);
        installHome(RuntimeEnvironment.getApplication().getPackageManager(), "com.android.launcher3");
        // Runs any work posted during setup before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return toolkit;
    }

    // A home screen app, as the unit has one.
    public static void installHome(PackageManager pm, String pkg) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Launcher";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = activity.packageName;
        PackageInfo info = new PackageInfo();
        info.packageName = activity.packageName;
        info.versionName = "1";
        info.applicationInfo = activity.applicationInfo;
        info.activities = new ActivityInfo[]{activity};
        // The package is installed and then resolved for MAIN with CATEGORY_HOME, so a home-intent
        // query returns this activity.
        shadowOf(pm).installPackage(info);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = activity;
        home.match = IntentFilter.MATCH_CATEGORY_EMPTY;
        shadowOf(pm).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    // An app with a launcher activity, as the unit has several.
    public static void installLauncherApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is what a screen shows as the app's name; NaviPathSettingsTest expects
        // "Navigator" this way.
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = info.applicationInfo;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // The activity is registered before the launcher filter is attached to its component name.
        pm.addOrUpdateActivity(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(pkg, activity.name), launcher);
    }

    // The service the unit answers the bind intent with.
    private static void bindService(Intent intent, ComponentName name, IBinder binder) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        ShadowInstrumentation shadow = Shadow.extract(instrumentation);
        try {
            // The method is not public, so it is looked up and invoked by reflection. Any
            // reflective failure becomes an IllegalStateException, which stops the test at setup.
            Method method = ShadowInstrumentation.class.getDeclaredMethod(
                    "setComponentNameAndServiceForBindServiceForIntent", Intent.class,
                    ComponentName.class, IBinder.class);
            method.setAccessible(true);
            method.invoke(shadow, intent, name, binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
