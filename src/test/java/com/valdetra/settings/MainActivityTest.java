/*
 * Drives MainActivity's tab bar by sending touch down and up events to the views found by ids 0 to
 * 3, which the tests use as the tabs. A page counts as shown when its marker view in PAGE_VIEW is
 * visible. A tab counts as marked when its background's resource id is in TAB_P, and as unmarked
 * when it is in TAB_N. pause sleeps real time past the 500 ms tap gate, and idle advances the
 * looper clock for the page animation; the tests need both.
 */
package com.valdetra.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/** The main screen with its Sound, Common, Factory and GPS tabs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {
    // a view of each page, in tab order (605: the Sound page's key beep switch)
    private static final int[] PAGE_VIEW = { 605, R.id.btn_common_anypower, R.id.factory_passview,
            R.id.tbn_switch_page1 };
    /**
     * Unmarked (TAB_N) and marked (TAB_P) tab backgrounds, indexed like the tabs.
     */
    private static final int[] TAB_N = { R.drawable.ic_sound_n, R.drawable.ic_common_n,
            R.drawable.ic_factory_n, R.drawable.ic_gps_n };
    private static final int[] TAB_P = { R.drawable.ic_sound_p, R.drawable.ic_common_p,
            R.drawable.ic_factory_p, R.drawable.ic_gps_p };

    /**
     * The unit is set up before the intent is aimed at TheApp.mInit. The pause at the end keeps
     * the first tap from falling inside the gate.
     */
    private static ActivityController<MainActivity> launch(int user, int platform, int ui,
            Intent intent) {
        HeadUnit.start(user, platform, ui);
        intent.setClass(TheApp.mInit, MainActivity.class);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        pause();
        return controller;
    }

    // the tabs' 500 ms gate (TheApp.delayIsDone) runs on the wall clock
    private static void pause() {
        try {
            // 600 ms is more than the 500 ms gate.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle(long ms) {
        // idleFor moves only the looper's clock, not the wall clock, so it cannot open the gate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tap(MainActivity activity, int tab) {
        // The tab index is used directly as the view id.
        View view = activity.findViewById(tab);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static boolean shows(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        // isShown also needs every ancestor to be visible, so a view on a hidden page reads false.
        return view != null && view.isShown();
    }

    private static int background(MainActivity activity, int tab) {
        return shadowOf(activity.findViewById(tab).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensOnSoundAndEachTabShowsItsPageAndMarksItsTab() {
        MainActivity activity = launch(2, 4, 1, new Intent()).get();
        assertTrue(shows(activity, PAGE_VIEW[0]));
        assertEquals(TAB_P[0], background(activity, 0));
        int before = 0;
        // This order visits every tab and comes back to Sound. before holds the previous tab,
        // whose page must hide and whose tab must lose its mark.
        for (int tab : new int[] { 1, 2, 3, 0 }) {
            tap(activity, tab);
            idle(600); // the page animation
            pause();
            assertTrue("page " + tab, shows(activity, PAGE_VIEW[tab]));
            assertFalse("page " + before, shows(activity, PAGE_VIEW[before]));
            assertEquals(TAB_P[tab], background(activity, tab));
            assertEquals(TAB_N[before], background(activity, before));
            before = tab;
        }
    }

    @Test
    public void aSecondTapWithin500msIsIgnored() {
        MainActivity activity = launch(2, 4, 1, new Intent()).get();
        // Tab 1 is tapped right after tab 0 and is expected to change nothing.
        tap(activity, 0);
        tap(activity, 1);
        idle(600);
        assertTrue(shows(activity, PAGE_VIEW[0]));
        assertNotEquals(TAB_P[1], background(activity, 1));
        pause();
        // After a pause the same tap works.
        tap(activity, 1);
        idle(600);
        assertTrue(shows(activity, PAGE_VIEW[1]));
    }

    @Test
    public void pageExtra3OpensGps() {
        // The page extra at launch selects the GPS tab and leaves Sound unmarked.
        MainActivity activity = launch(2, 4, 1, new Intent().putExtra("page", 3)).get();
        assertTrue(shows(activity, PAGE_VIEW[3]));
        assertEquals(TAB_P[3], background(activity, 3));
        assertEquals(TAB_N[0], background(activity, 0));
    }

    @Test
    public void goldenEqActionOpensTheSoundPagesEqPanel() {
        // With these ids the Sound page opens on view_voice.
        ActivityController<MainActivity> controller = launch(18, 8, 5, new Intent());
        MainActivity activity = controller.get();
        assertTrue(shows(activity, R.id.view_voice));
        assertFalse(shows(activity, R.id.view_sound));
        Intent eq = new Intent(TheApp.mInit, MainActivity.class).setAction("com.valdetra.eq");
        // newIntent delivers the eq action to the running activity, which switches to view_sound
        // and uses the ic_sound_p5 tab background.
        controller.newIntent(eq);
        idle(600);
        assertTrue(shows(activity, R.id.view_sound));
        assertFalse(shows(activity, R.id.view_voice));
        assertEquals(R.drawable.ic_sound_p5, background(activity, 0));

        // A new activity launched with the eq action is expected to open on view_sound directly.
        activity = Robolectric.buildActivity(MainActivity.class, eq).setup().get();
        assertTrue(shows(activity, R.id.view_sound));
    }
}
