/*
 * Robolectric tests for the per-source volume balance screen. Each test starts a head unit with
 * HeadUnit.start and opens the screen through the Factory page, as a user would. It then drags the
 * seek bars and feeds sound update 12 to check what is sent, what DataSound.SB holds and what each
 * bar shows. The static SoundBlance.SEEKBAR_SUM survives between instances, so some tests set it
 * before opening the screen.
 */
package com.valdetra.blance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.sound.SoundPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import module.sound.DataSound;
import standin.Module;
import standin.Toolkit;

/** The per-source volume balance, opened from the Factory page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SoundBlanceTest {
    // Factory tab, factory password 3368, then the volume balance button
    static SoundBlance open() {
        MainActivity main = SoundPageTest.open();
        SoundPageTest.pause();
        SoundPageTest.drag(main.findViewById(2), 1, 1, 1);
        // The 600 ms of looper time lets the work scheduled by the drag run before the password
        // keys are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int key : new int[] { R.id.factory_password_num3, R.id.factory_password_num3,
                R.id.factory_password_num6, R.id.factory_password_num8, R.id.factory_password_confirm }) {
            main.findViewById(key).performClick();
        }
        SoundPageTest.pause();
        main.findViewById(R.id.btn_factory_blance).performClick();
        // The balance button starts an activity; its intent is used to build a fully set-up
        // SoundBlance.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SoundBlance.class, next).setup().get();
    }

    private static int progress(View bar) {
        // Reads the bar's private progress field by reflection, since the bar is seen here only as
        // a View.
        return ReflectionHelpers.getField(bar, "mProgress");
    }

    @Test
    public void draggingABarSendsItsSourceAndLevelAndTheBarShowsTheUnitsValue() {
        Module sound = HeadUnit.start(35, 4, 1).module(Toolkit.SOUND);
        SoundBlance b = open();
        SoundPageTest.drag(b.seekbar[0], 50, 200, 85); // AUX, 7 of 10 on a 220 px track
        // The log entries read command:[ints]:strings. AUX goes out as source 5, and
        // DataSound.SB[5] keeps the same level locally.
        assertEquals("6:[5, 7]:null", SoundPageTest.last(sound));
        assertEquals(7, DataSound.SB[5]);
        // An update {5, 3} from the unit moves the AUX bar to 3, so the unit's value replaces the
        // dragged one.
        sound.set(12, 5, 3);
        assertEquals(3, progress(b.seekbar[0]));
        SoundPageTest.drag(b.seekbar_radio[0], 50, 200, 10); // the top of the radio bar: WeiKe's 20
        // Radio goes out as source 0, and its bar tops out at 20 rather than the AUX bar's 10.
        assertEquals("6:[0, 20]:null", SoundPageTest.last(sound));
        assertEquals(20, progress(b.seekbar_radio[0]));
    }

    @Test
    public void aNotifyWithoutExactlyTwoIntsOrATouchOffTheTrackIsIgnored() {
        Module sound = HeadUnit.start(2, 4, 1).module(Toolkit.SOUND);
        SoundBlance b = open();
        sound.set(12, 5, 4);
        // Three ints are not exactly two. SB[5] still takes 6, but the bar must stay at 4.
        sound.set(12, 5, 6, 0);
        assertEquals(6, DataSound.SB[5]);
        assertEquals(4, progress(b.seekbar[0]));
        // The log size taken before the drag shows that the off-track touch sent no command.
        int sent = sound.log().size();
        SoundPageTest.drag(b.seekbar[0], 50, 240, 240); // below the track
        assertEquals(sent, sound.log().size());
    }

    @Test
    public void theDvdBarOfEightShowsTheUnitsDvdLevel() {
        Module sound = HeadUnit.start(2, 8, 1).module(Toolkit.SOUND);
        SoundBlance.SEEKBAR_SUM = 8; // as the unit starts
        SoundBlance b = open();
        // With eight bars, source 1 is shown on the last one, seekbar[7].
        sound.set(12, 1, 6);
        assertEquals(6, progress(b.seekbar[7]));
    }

    @Test
    public void aPlatform6BalanceOpensAfterAnInstanceWithSevenBars() {
        Module sound = HeadUnit.start(2, 6, 1).module(Toolkit.SOUND);
        // Even with this stale count, AUX must still land on seekbar[0] for platform 6.
        SoundBlance.SEEKBAR_SUM = 7; // left by an earlier instance
        SoundBlance b = open();
        sound.set(12, 5, 4);
        assertEquals(4, progress(b.seekbar[0]));
    }

    @Test
    public void withDvdInTheNaviSlotTheNaviLevelLeavesItAndAPausedScreenIsNotUpdated() {
        Module sound = HeadUnit.start(2, 6, 2).module(Toolkit.SOUND);
        SoundBlance b = open();
        // Source 1 lands on seekbar[4]. The later update for source 7 must leave that bar at 6.
        sound.set(12, 1, 6);
        sound.set(12, 7, 2);
        assertEquals(6, progress(b.seekbar[4]));
        new Instrumentation().callActivityOnPause(b);
        // After onPause, a new level of 3 for source 1 is not shown, and the bar keeps 6.
        sound.set(12, 1, 3);
        assertEquals(6, progress(b.seekbar[4]));
    }
}
