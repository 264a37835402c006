/*
 * Tests the theme manager's package tracking and the app controller's theme switching under
 * Robolectric. Before each test both singletons are cleared and the head unit is started again, so
 * that every test builds its own ThemeManager and AppController. Packages are registered with
 * Robolectric's package manager, and install or remove broadcasts are delivered by idling the main
 * looper and then the manager's work looper, the order in which the receiver and its work thread
 * run.
 */
package com.valdetra.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valdetra.AppController;
import com.valdetra.eq.CarServiceForSound;
import com.valdetra.eq.EQActivity;
import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.TheApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ThemeManagerTest {
    static final String BLUE = "com.valdetra.settings.blue";
    Application app;

    @Before
    public void startWithFreshSingletons() {
        // Both singletons are static and would otherwise carry over, with their registered
        // listeners and theme list, from earlier tests.
        ReflectionHelpers.setStaticField(AppController.class, "mInstance", null);
        ThemeManager.mInstance = null;
        HeadUnit.start(2, 4, 1);
        app = RuntimeEnvironment.getApplication();
    }

    void install(String pkg) {
        // A minimal PackageInfo is enough for the package manager to list the package and resolve
        // its application info.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // the system's broadcast after a package is installed or removed
    void broadcast(String action, String pkg) {
        app.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        // The main looper runs the receiver first; the work looper then handles whatever the
        // receiver handed it.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ThemeManager.mInstance.work.getLooper()).idle();
    }

    @Test
    public void themePackagesJoinAndLeaveTheListOthersAreIgnored() {
        install(BLUE);
        broadcast(Intent.ACTION_PACKAGE_ADDED, BLUE);
        // A package whose name is not a theme package is installed and announced too, but must not
        // join the list.
        install("com.example.maps");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        // The comparison relies on Theme equality by package name, so a new Theme(BLUE) matches
        // the listed one.
        assertEquals(Arrays.asList(new Theme(BLUE)), ThemeManager.mInstance.mThemeList.getData());
        shadowOf(app.getPackageManager()).removePackage(BLUE);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, BLUE);
        assertEquals(0, ThemeManager.mInstance.mThemeList.getData().size());
    }

    @Test
    public void storedThemeIsAppliedOnceAndSameOrEmptyChangeNothing() {
        AppController config = ((TheApp) app).getConfig();
        final ArrayList<JResources> seen = new ArrayList<JResources>();
        config.registerOnThemeChangeLisenter(seen::add);
        // Neither the app's own package key nor an empty string may call the theme listener.
        config.saveOrUpdateString(AppController.THEME_KEY, "com_valdetra_settings");
        config.saveOrUpdateString(AppController.THEME_KEY, "");
        assertEquals(0, seen.size());
        install(BLUE);
        Theme blue = new Theme(BLUE);
        config.setTheme(blue);
        // Setting the same theme a second time must not call the listener again, so exactly one
        // JResources is seen.
        config.setTheme(blue);
        assertEquals(1, seen.size());
        assertEquals(BLUE, seen.get(0).themePkg);
        // the theme lacks app_name and the dimension: the app's own are used
        assertEquals("Settings", seen.get(0).getString("app_name"));
        // 26 is the app's own value for this dimension, used because the theme package does not
        // define it.
        assertEquals(26f, seen.get(0).getDimension("check_text_tyle"), 0f);
    }

    @Test
    public void anInstalledThemeIsReportedAddedOnce() {
        final ArrayList<String> reports = new ArrayList<String>();
        ThemeManager.getmInstance(app).setThemeCallback(new ThemeManager.ThemeCallback() {
            public void updateThemes(List<Theme> themes) {
            }
            public void updateRemoveThemes(List<Theme> themes) {
                reports.add("removed " + themes.size());
            }
            public void updateModifiedThemes(List<Theme> themes) {
                reports.add("modified " + themes.size());
            }
            public void updateAddThemes(List<Theme> themes) {
                reports.add("added " + themes.size());
            }
        });
        shadowOf(ThemeManager.mInstance.work.getLooper()).idle(); // the full scan finds the app
        install(BLUE);
        broadcast(Intent.ACTION_PACKAGE_ADDED, BLUE);
        // The main looper is idled again so that any report posted back from the work thread
        // arrives before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        // The first "added 1" comes from the full scan and the second from BLUE's install; BLUE is
        // not reported a second time.
        assertEquals(Arrays.asList("added 1", "added 1"), reports);
    }

    @Test
    public void aThemeChosenWhileTheEqualizerIsShownRebuildsItsPage() {
        // The static sound service is cleared so the activity starts without a service left by an
        // earlier test.
        ReflectionHelpers.setStaticField(CarServiceForSound.class, "mService", null);
        EQActivity eq = Robolectric.buildActivity(EQActivity.class).setup().get();
        ViewGroup content = eq.findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        install(BLUE);
        ((TheApp) app).getConfig().setTheme(new Theme(BLUE));
        // Choosing the theme while the activity is shown replaces the content's first child with a
        // newly built page.
        assertNotSame(page, content.getChildAt(0));
        // A view found by name on the rebuilt page is attached, so the new page is the one on
        // screen.
        assertTrue(eq.findViewByName("field_down").isAttachedToWindow());
    }
}
