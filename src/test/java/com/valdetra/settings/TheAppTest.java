/*
 * Tests that starting the head unit chooses a customer configuration, binds the toolkit's sound
 * and main modules, builds the app controller from the package meta-data, and delivers sound
 * changes to registered pages. Each test first calls HeadUnit.start with three numbers and works
 * on the returned Toolkit and on the static Config and DataSound fields it fills.
 */
package com.valdetra.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valdetra.AppController;
import com.valdetra.core.Config;
import com.valdetra.customer.CustomerSYU;
import com.valdetra.customer.CustomerZAT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import module.IUiNotify;
import module.sound.DataSound;
import standin.Toolkit;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TheAppTest {
    @Test
    public void startPicksTheCustomerFromTheUnitIdsAndConnectsTheToolkit() {
        // With first number 18, the customer becomes CustomerZAT and its canbus file is chosen;
        // both modules report a registered callback.
        Toolkit toolkit = HeadUnit.start(18, 4, 1);
        assertTrue(Config.mCustomer instanceof CustomerZAT);
        assertEquals("canbus/canbus_type_zat.json", Config.mCanbusTypePath);
        assertTrue(toolkit.module(Toolkit.SOUND).isBound());
        assertTrue(toolkit.module(Toolkit.MAIN).isBound());
    }

    @Test
    public void unknownUserFallsBackToSyuAndPlatform8RewritesUser22() {
        // An unmatched first number such as 99 falls back to CustomerSYU and its canbus file.
        HeadUnit.start(99, 4, 1);
        assertTrue(Config.mCustomer instanceof CustomerSYU);
        assertEquals("canbus/canbus_type_syu.json", Config.mCanbusTypePath);
        // Setting the static ids and calling Config.init again reruns the selection: on platform
        // 8, user 22 is rewritten to 2, and the customer stays SYU.
        Config.PLATFORMAT_ID = 8;
        Config.USER_ID = 22;
        Config.init();
        assertEquals(2, Config.USER_ID);
        assertTrue(Config.mCustomer instanceof CustomerSYU);
    }

    @Test
    public void anAppWithoutMetaDataStillGetsItsController() {
        HeadUnit.start(2, 4, 1);
        TheApp app = TheApp.mInit;
        assertEquals("8", app.getConfig().platform);
        // The meta-data is cleared on the installed package info, so the next controller finds
        // none and its platform becomes null rather than "8".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        // The controller singleton is cleared so that onCreateApplication builds a new one from
        // the changed package info.
        ReflectionHelpers.setStaticField(AppController.class, "mInstance", null);
        app.onCreateApplication();
        assertNull(app.getConfig().platform);
    }

    @Test
    public void soundBalanceUpdateReachesTheAppOnceAndABadIndexIsDropped() {
        Toolkit toolkit = HeadUnit.start(2, 4, 1);
        final ArrayList<int[]> seen = new ArrayList<int[]>();
        IUiNotify page = new IUiNotify() {
            @Override
            public void onNotify(int code, int[] ints, float[] floats, String[] strings) {
                if (ints != null) {
                    seen.add(ints);
                }
            }
        };
        // The anonymous page records only notifications that carry ints, so each recorded array is
        // one int update on code 12.
        DataSound.NOTIFY_EVENTS[12].addNotify(page, 1);
        // Adding 7 gives a level that differs from the current SB[3], so the assert on SB[3] shows
        // the new value arrived.
        int level = DataSound.SB[3] + 7;
        toolkit.module(Toolkit.SOUND).set(12, 3, level);
        // Index 48 is the bad index from the test name; the size assert below requires that it
        // adds no notification.
        toolkit.module(Toolkit.SOUND).set(12, 48, 5);
        // DataSound.NOTIFY_EVENTS is static, so the page is removed to keep it from seeing later
        // updates.
        DataSound.NOTIFY_EVENTS[12].removeNotify(page);
        assertEquals(level, DataSound.SB[3]);
        assertEquals(1, seen.size());
        // The single notification's first int is the updated index, 3.
        assertEquals(3, seen.get(0)[0]);
    }
}
