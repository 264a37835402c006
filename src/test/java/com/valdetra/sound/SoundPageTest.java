/*
 * Drives MainActivity's Sound tab through Robolectric against a toolkit sound module, checking
 * what taps and drags send to the unit and how the views follow values the unit reports. Taps and
 * drags are plain touch events dispatched to views, and results are read back from the module's
 * last value per update code, its command log ("code:ints:strs") or view state read by reflection
 * and from drawable resource ids. Because open() sleeps before each activity, the first preset tap
 * in a test passes the app's half-second gate.
 */
package com.valdetra.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valdetra.eq.AudioTypeView;
import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import module.sound.DataSound;
import standin.Module;
import standin.Toolkit;

/** The Sound tab of MainActivity (PageSound, and PageSound2 on the golden unit 18/8/5). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SoundPageTest {
    // MainActivity on its Sound tab
    public static MainActivity open() {
        pause(); // a golden preset tap passes the app's 500 ms gate only that long after the last one
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(TheApp.mInit, MainActivity.class)).setup().get();
    }

    // TheApp.delayIsDone runs on the wall clock
    public static void pause() {
        try {
            // 600 ms is just over the 500 ms gate, and the delay must pass on the real clock, so
            // the sleep cannot be replaced by advancing a Robolectric clock.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so that a test fails instead of running on with
            // too short a pause.
            throw new IllegalStateException(e);
        }
    }

    public static void drag(View v, int x, int fromY, int toY) {
        // Down, move and up all share one timestamp; with fromY equal to toY the three events make
        // a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, toY, 0));
    }

    public static String last(Module module) {
        List<String> log = module.log();
        // Gives the most recent log entry; an empty log makes this throw
        // IndexOutOfBoundsException.
        return log.get(log.size() - 1);
    }

    private static int background(MainActivity a, int id) {
        // The resource id that the view's current background drawable was loaded from, used to
        // tell which image a button shows.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aSwitchTapFlipsTheUnitsValueAndTheSwitchFollows() {
        Module sound = HeadUnit.start(2, 4, 1).module(Toolkit.SOUND);
        MainActivity a = open();
        int[][] rows = { { 605, 4 }, { 606, 11 }, { 607, 13 } }; // key tone, loudness, amplifier
        for (int[] row : rows) {
            View switcher = a.findViewById(row[0]);
            int was = DataSound.DATA[row[1]];
            // A drag with no movement acts as a tap on the switch.
            drag(switcher, 10, 10, 10);
            // The expected value is the opposite of what DATA held: a nonzero value becomes 0,
            // zero becomes 1.
            assertEquals(was != 0 ? 0 : 1, sound.value(row[1]));
            // mFlag is the switch's drawn state and must now match the new value.
            assertEquals(was == 0, ReflectionHelpers.getField(switcher, "mFlag"));
            // the unit's own change moves the switch and is not sent back
            int sent = sound.log().size();
            sound.set(row[1], was);
            assertEquals(was != 0, ReflectionHelpers.getField(switcher, "mFlag"));
            assertEquals(sent, sound.log().size());
        }
    }

    @Test
    public void goldenSwitchButtonFlipsTheUnitsValueAndItsImageFollows() {
        Module sound = HeadUnit.start(18, 8, 5).module(Toolkit.SOUND);
        MainActivity a = open();
        int[][] rows = { { R.id.btn_sound_effsound, 4 }, { R.id.btn_sound_loud, 11 },
                { R.id.btn_sound_amp, 13 } };
        for (int[] row : rows) {
            // now is the value the tap should send, the opposite of DATA's current value.
            int now = DataSound.DATA[row[1]] != 0 ? 0 : 1;
            a.findViewById(row[0]).performClick();
            assertEquals(now, sound.value(row[1]));
            // switch_btn_p5 is shown for 1 and switch_btn_n5 for 0.
            assertEquals(now != 0 ? R.drawable.switch_btn_p5 : R.drawable.switch_btn_n5,
                    background(a, row[0]));
        }
    }

    @Test
    public void rockPresetIsMarkedFromTheUnitAndABandDragShowsValueMinus10() {
        Module sound = HeadUnit.start(18, 8, 5).module(Toolkit.SOUND);
        MainActivity a = open();
        a.findViewById(R.id.btn_sound_eq).performClick();
        assertTrue(a.findViewById(R.id.view_sound).isShown());
        sound.set(10, 0); // the unit is on the user preset
        // Tapping rock sends 2 on update code 10; rock then shows the selected pop_p5 image and
        // the user preset falls back to its plain image.
        a.findViewById(R.id.eq_mode_rock).performClick();
        assertEquals(2, sound.value(10));
        assertEquals(R.drawable.ic_mode_pop_p5, background(a, R.id.eq_mode_rock));
        assertEquals(R.drawable.d_btn_eqtype, background(a, R.id.eq_mode_user));
        // Band 0 starts at 10; the label shows value minus 10, so the drag to 15 below must show
        // "5".
        sound.set(9, 0, 10);
        drag(a.findViewById(R.id.seekbar_point0), 12, 200, 58); // 15 of 20 on a 220 px track
        assertArrayEquals(new int[] { 0, 15 }, sound.ints(9));
        assertEquals("5", text(a, R.id.tv_number_point0));
    }

    @Test
    public void aSecondPresetTapWithinHalfASecondIsDropped() {
        Module sound = HeadUnit.start(18, 8, 5).module(Toolkit.SOUND);
        MainActivity a = open();
        // The open() pause lets the jazz tap through; pop comes within 500 ms and is dropped, so
        // code 10 keeps jazz's value 7.
        a.findViewById(R.id.eq_mode_jazz).performClick();
        a.findViewById(R.id.eq_mode_pop).performClick();
        assertEquals(7, sound.value(10));
    }

    @Test
    public void aMarkerDraggedIntoTheRightRearCornerSends16And16() {
        Module sound = HeadUnit.start(18, 8, 5).module(Toolkit.SOUND);
        MainActivity a = open();
        a.findViewById(R.id.btn_field_eq).performClick();
        drag(a.findViewById(R.id.audio_type_view), 211, 217, 217); // the far right and rear of the range
        // The log entry reads as command 3 with ints {16, 16} and no strings.
        assertEquals("3:[16, 16]:null", last(sound));
    }

    @Test
    public void anArrowMovesTheMarkerAndIsNotSentAtTheEdge() {
        Module sound = HeadUnit.start(18, 8, 5).module(Toolkit.SOUND);
        MainActivity a = open();
        a.findViewById(R.id.btn_field_eq).performClick();
        AudioTypeView field = a.findViewById(R.id.audio_type_view);
        sound.set(8, 16, 0); // right and front edge
        int sent = sound.log().size();
        // Right and up at the edge move nothing, so the log size must stay unchanged.
        a.findViewById(R.id.btn_right).performClick();
        a.findViewById(R.id.btn_up).performClick();
        assertEquals(sent, sound.log().size());
        a.findViewById(R.id.btn_left).performClick();
        // Left from 16 sends 15, keeps the front value 0, and moves the marker's static x to the
        // view's position for 15.
        assertEquals("3:[15, 0]:null", last(sound));
        assertEquals(field.toX(15), (int) ReflectionHelpers.getStaticField(AudioTypeView.class, "mBlance"));
        a.findViewById(R.id.eq_type_rear).performClick();
        // Choosing the rear preset sends command 4 with 3.
        assertEquals("4:[3]:null", last(sound));
    }

    @Test
    public void aBandOrValueOutOfRangeFromTheUnitIsIgnoredAndADragIsClampedTo20() {
        Module sound = HeadUnit.start(18, 8, 5).module(Toolkit.SOUND);
        MainActivity a = open();
        // Band 0 at 12 shows "2", and the label must not change for any of the wrong pairs below.
        sound.set(9, 0, 12);
        // 21 and -1 lie outside 0..20; {3, 4} names another band, so point0 keeps "2" in all three
        // cases.
        for (int[] wrong : new int[][] { { 0, 21 }, { 0, -1 }, { 3, 4 } }) {
            sound.set(9, wrong);
            assertEquals("2", text(a, R.id.tv_number_point0));
        }
        // A tap at the top of the track is past the range and is sent clamped to 20.
        drag(a.findViewById(R.id.seekbar_point0), 12, 0, 0);
        assertEquals("1:[0, 20]:null", last(sound));
    }
}
