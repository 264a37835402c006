/*
 * Robolectric tests for the equalizer screen. Each test starts a head unit with a ShareProvider
 * and opens EQActivity, either directly or through Launch. The tests check the sound commands sent
 * by a band slider, by the sound-field buttons and by the field's touch area, and check that the
 * mode pager wraps around and reuses its pages. open resets CarServiceForSound.mService each time,
 * so the activity connects to the current test's unit.
 */
package com.valdetra.eq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valdetra.settings.HeadUnit;
import com.valdetra.sound.SoundPageTest;
import com.valdetra.sound.view.SoundField;
import com.valdetra.ui.widget.JViewPager;
import com.valdetra.ui.widget.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.List;

import standin.Module;
import standin.ShareProvider;
import standin.Toolkit;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EqualizerTest {
    static Intent launch() {
        // Launch must finish at once; the intent it started is returned so the caller can check
        // where it went.
        Activity launch = Robolectric.buildActivity(Launch.class).setup().get();
        assertTrue(launch.isFinishing());
        return shadowOf(launch).getNextStartedActivity();
    }

    // the sound connection is process-wide: bind it to this test's unit
    static EQActivity open(Intent intent) {
        CarServiceForSound.mService = null;
        EQActivity eq = Robolectric.buildActivity(EQActivity.class, intent).setup().get();
        // Idling runs the work that setup posted to the main looper, so the views reflect the unit
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return eq;
    }

    static void drag(View v, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point and time, centred across the view, act as a tap at height
        // y.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void launchOpensTheEqualizerAndABandSliderSetsTheSoundModule() {
        Toolkit t = HeadUnit.start(new ShareProvider());
        Intent next = launch();
        assertEquals(EQActivity.class.getName(), next.getComponent().getClassName());
        EQActivity eq = open(next);
        Module sound = t.module(Toolkit.SOUND);
        SoundViewController c = (SoundViewController) eq.getViewController();
        Slider mid = c.mBars.get(1);
        // A tap one pixel below the top padding must send band 1 at level 20.
        drag(mid, mid.getPaddingTop() + 1);
        assertEquals("1:[1, 20]:null", sound.log().get(sound.log().size() - 1));
        // Sound update 9 then holds {1, 20} at the unit.
        assertEquals(20, sound.ints(9)[1]);
        // An update from the unit for band 1 moves the slider to 7.
        sound.set(9, 1, 7);
        assertEquals(7, mid.getProgress());
    }

    @Test
    public void carAmplifierOpensTheEqualizerAndAmplifierOnlyTheAmpApp() {
        // Keys 1 and 2 are the car amplifier and amplifier flags. With both set, Launch opens the
        // equalizer; with key 1 cleared, it sends the amp action instead.
        ShareProvider share = new ShareProvider().put(1, 1).put(2, 1);
        HeadUnit.start(share);
        assertEquals(EQActivity.class.getName(), launch().getComponent().getClassName());
        // The same provider is changed between launches, so Launch must read the share values on
        // each start.
        share.put(1, 0);
        assertEquals("com.valdetra.amp", launch().getAction());
    }

    @Test
    public void aFieldMoveAtTheEdgeSendsNothing() {
        Toolkit t = HeadUnit.start(new ShareProvider());
        EQActivity eq = open(new Intent());
        Module sound = t.module(Toolkit.SOUND);
        // Update 8 places the field at {16, 0}. In the 0..16 range, x 16 is the right edge and y 0
        // the top, so up, right and up-right all push past an edge and must send nothing.
        sound.set(8, 16, 0);
        int sent = sound.log().size();
        eq.findViewByName("field_up").performClick();
        eq.findViewByName("field_right").performClick();
        eq.findViewByName("field_up_right").performClick();
        assertEquals(sent, sound.log().size());
        // Down moves y from 0 to 1.
        eq.findViewByName("field_down").performClick();
        List<String> log = sound.log();
        assertEquals("3:[16, 1]:null", log.get(log.size() - 1));
        // Left sends x 15. The test does not check it here, only through the position the reopened
        // screen starts from.
        eq.findViewByName("field_left").performClick();
        eq = open(new Intent()); // reopened, the field starts from the unit's position (15, 1)
        eq.findViewByName("field_down").performClick();
        log = sound.log();
        assertEquals("3:[15, 2]:null", log.get(log.size() - 1));
    }

    @Test
    public void aFieldDrawnSmallerThanItsDialSendsTheWholeRangeAcrossTheView() {
        Toolkit t = HeadUnit.start(new ShareProvider());
        EQActivity eq = open(new Intent());
        eq.findViewByName("mode_btn").performClick();
        SoundField field = ((SoundViewController) eq.getViewController()).fieldView;
        int half = View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.AT_MOST); // half the dial
        // The field is measured, laid out and drawn once at 160 px, so the drags hit a field
        // smaller than its dial.
        field.measure(half, half);
        field.layout(0, 0, 160, 160);
        field.draw(new Canvas(Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
        // Corner-to-corner drags must send the extremes, {16, 16} and then {0, 0}, across the 160
        // px view.
        SoundPageTest.drag(field, 159, 0, 159);
        assertEquals("3:[16, 16]:null", SoundPageTest.last(t.module(Toolkit.SOUND)));
        SoundPageTest.drag(field, 0, 159, 0);
        assertEquals("3:[0, 0]:null", SoundPageTest.last(t.module(Toolkit.SOUND)));
    }

    // the page the pager shows once its scroll has run (drawing runs the scroll)
    static View next(EQActivity eq, JViewPager pager) {
        eq.findViewByName("page_next").performClick();
        // One second of looper time lets the posted work of the page change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = eq.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            // The whole window is drawn twice at 1024 x 600 so the scroll has run before pages are
            // compared.
            window.draw(new Canvas(Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888)));
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page shown is the child whose left edge equals the scroll offset. null means the
            // pager stopped between pages.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theModePagerWrapsAroundAndKeepsItsPages() {
        HeadUnit.start(new ShareProvider());
        EQActivity eq = open(new Intent());
        JViewPager pager = ((SoundViewController) eq.getViewController()).mViewPager;
        View second = next(eq, pager);
        View first = next(eq, pager); // past the last page: back to the first
        // After wrapping, the current item is 1, which is where the first page sits.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(second != null && first != second);
        // Later steps return the very same view objects, so pages are kept rather than rebuilt.
        assertEquals(second, next(eq, pager));
        assertEquals(first, next(eq, pager));
    }
}
