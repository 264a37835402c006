/*
 * Checks that the navigation app picker lists the installed launcher apps and records the tapped
 * one. Three launcher apps are installed, and only the two outside the com.valdetra prefix are
 * expected in the grid. A tap is expected to set the system property, set DataMain's field and
 * show the app's label.
 */
package com.valdetra.navipath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemProperties;
import android.widget.GridView;

import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;

import module.main.DataMain;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NaviPathSettingsTest {
    /** Installs a package with one launcher activity, as the unit has its apps. */
    @Test
    public void listsInstalledAppsButOwnAndTapSendsThePackage() {
        // The unit has to be set up before the activity is built, because the application is
        // created lazily on first use.
        HeadUnit.start(2, 4, 1);
        HeadUnit.installLauncherApp("org.maps.navigator", "Navigator");
        HeadUnit.installLauncherApp("com.example.music", "Music");
        // This app shares the com.valdetra prefix, and the count of two below expects it to be
        // left out.
        HeadUnit.installLauncherApp("com.valdetra.radio", "Radio");
        NaviPathSettings screen = Robolectric.buildActivity(NaviPathSettings.class).setup().get();
        // Runs the work the screen posted to the main looper, so the grid is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) ((AllApps) screen.findViewById(R.id.navi_path_all_apps)).getChildAt(0);
        ArrayList<String> listed = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            listed.add(((AppInfo) grid.getItemAtPosition(i)).getmPackageName().toString());
        }
        // Three apps are installed and two are expected; the home app from HeadUnit.start does not
        // count.
        assertEquals(2, listed.size());
        assertTrue(listed.containsAll(Arrays.asList("com.example.music", "org.maps.navigator")));

        // The grid's order is not asserted, so the tap uses the position where the package was
        // found.
        int navigator = listed.indexOf("org.maps.navigator");
        shadowOf(grid).performItemClick(navigator);
        shadowOf(Looper.getMainLooper()).idle();
        // All three results must agree: the persisted property, the shared field and the label
        // shown.
        assertEquals("org.maps.navigator", SystemProperties.get("persist.sys.navi.packagename"));
        assertEquals("org.maps.navigator", DataMain.naviPackageName);
        assertEquals("Navigator", screen.mInfoName.getText().toString());
    }
}
