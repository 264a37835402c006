/*
 * Robolectric tests for MainActivity's Common tab. Each test starts a head unit for a user,
 * platform and UI number, then opens the activity on page 1 through a new intent. It clicks rows,
 * touches popup bars and feeds module updates. It then checks the commands each module logs, the
 * values in DataMain.DATA and DataSound.DATA, and the text, images and native light colour the
 * page shows. The helpers share the Toolkit, controller and activity fields, so launch, or start
 * followed by show, must run before any helper.
 */
package com.valdetra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valdetra.jni.ControlNative;
import com.valdetra.jni.ToolsJni;
import com.valdetra.mapcopy.MapCopyActivity;
import com.valdetra.mapcopy.MapCopyActivity5009;
import com.valdetra.navipath.NaviPathSettings;
import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;
import com.valdetra.view.MyHorizontalSeekbarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import module.main.DataMain;
import module.sound.DataSound;
import standin.Toolkit;

/** MainActivity's Common tab (PageCommon and its handlers). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageCommonTest {
    /**
     * Sets and reads the key-light colour outside the page, so a test can check which colour the
     * page applies.
     */
    private static final ControlNative LED = new ControlNative();
    private Toolkit t;
    private ActivityController<MainActivity> c;
    private MainActivity a;
    /**
     * Switch images for the on and off states. The platform 8, UI 5 test replaces them with the
     * _p5 and _n5 drawables before checking toggles.
     */
    private int on = R.drawable.switch_btn_p, off = R.drawable.switch_btn_n;

    private void launch(int user, int platform, int ui) {
        // Kept as two steps so a test can change native or provider state after the unit starts
        // but before the page is built.
        start(user, platform, ui);
        show();
    }

    private void start(int user, int platform, int ui) {
        t = HeadUnit.start(user, platform, ui);
        // GPS is reported disabled before the page is built, so every test starts from the same
        // provider state.
        shadowOf(TheApp.mInit.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    private void show() {
        Intent intent = new Intent(TheApp.mInit, MainActivity.class);
        c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The page extra arrives through a new intent after setup, the way a second start command
        // reaches a running activity.
        c.newIntent(intent.putExtra("page", 1)); // am start --ei page 1
        idle();
        a = c.get();
    }

    private static void idle() {
        // Runs all work queued on the main looper, so posted UI changes are visible to the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // rows that open something pass TheApp.delayIsDone(500), which runs on the wall clock
    private void open(int id) throws InterruptedException {
        // The extra 100 ms gives margin over the 500 ms guard. Advancing the looper clock would
        // not satisfy a guard that reads real time.
        Thread.sleep(600);
        a.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Compares the resource id the background was created from, so the two switch states can
        // be told apart without drawing.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    // the unit reports the switch off; two taps turn it on, then off, and the row's image follows
    private void toggles(int module, int[] data, int id, int update) {
        // Forcing 0 first gives the loop a known start, so the first click must produce 1.
        t.module(module).set(update, 0);
        assertEquals(off, image(id));
        for (int want : new int[] {1, 0}) {
            a.findViewById(id).performClick();
            // The value is checked both at the unit and in the local array, so each click must
            // change the module's value and the local slot.
            assertEquals(want, t.module(module).value(update));
            assertEquals(want, data[update]);
            assertEquals(want == 1 ? on : off, image(id));
        }
    }

    private static void touch(View view, int x, int y) {
        // A single ACTION_DOWN with down and event times of 0; no UP follows, so the bar must act
        // on the press alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    // the popup bar (400 px track from x 30) sends the touched level; the label shows the answer
    private void level(MyHorizontalSeekbarView bar, int label, int cmd, int update, int max) {
        // Zeroing the update first makes the label start at "0", so the later label values can
        // only come from the touches.
        t.module(Toolkit.SOUND).set(update, 0);
        assertEquals("0", text(label));
        int before = t.module(Toolkit.SOUND).log().size();
        touch(bar, 30, 50); // below the track: ignored
        assertEquals(before, t.module(Toolkit.SOUND).log().size());
        touch(bar, 219, 10); // the middle
        // Integer division sets the expected middle level: 10 for a maximum of 20 and 18 for 36.
        assertEquals(cmd + ":[" + max / 2 + "]:null", last(Toolkit.SOUND));
        assertEquals("" + max / 2, text(label));
        touch(bar, 429, 10); // past the last step: clamped
        // The expected level is the maximum itself, for example 20 or 36, never more.
        assertEquals(cmd + ":[" + max + "]:null", last(Toolkit.SOUND));
        assertEquals("" + max, text(label));
    }

    private String last(int module) {
        // Returns the newest logged command; an empty log makes get throw.
        ArrayList<String> log = t.module(module).log();
        return log.get(log.size() - 1);
    }

    private String s(int id) {
        return a.getString(id);
    }

    @Test
    public void startUpSwitchesOnGoldenPlatform8() {
        // User 18 on platform 8 with UI 5 shows the fly row, and its switches use the UI 5 images.
        launch(18, 8, 5);
        on = R.drawable.switch_btn_p5;
        off = R.drawable.switch_btn_n5;
        assertTrue(a.findViewById(R.id.btn_factory_fly).isShown()); // 3G unit of platform 8
        // Main updates 5, 6 and 76 back these three switches.
        toggles(Toolkit.MAIN, DataMain.DATA, R.id.btn_common_anypower, 5);
        toggles(Toolkit.MAIN, DataMain.DATA, R.id.btn_common_autonavi, 6);
        toggles(Toolkit.MAIN, DataMain.DATA, R.id.btn_factory_fly, 76);
    }

    @Test
    public void reversingSettings() throws InterruptedException {
        launch(2, 4, 1);
        // With user 2 on platform 4, the fly row is not shown.
        assertFalse(a.findViewById(R.id.btn_factory_fly).isShown());
        toggles(Toolkit.MAIN, DataMain.DATA, R.id.btn_common_handlebrake, 8);
        toggles(Toolkit.MAIN, DataMain.DATA, R.id.btn_common_mirror, 24);
        // The reversing-mute switch belongs to the sound module, so it is checked against
        // DataSound.DATA slot 7.
        toggles(Toolkit.SOUND, DataSound.DATA, R.id.btn_common_reversing_mute, 7);
        open(R.id.btn_common_backcarvoice);
        // The handler is read from a static field of PageCommon, so it belongs to the most
        // recently built page.
        BackCarVoiceHandler h = PageCommon.mBackCarVoiceHandler;
        assertTrue(h.backCarVoiceSetting.isShowing());
        // For this bar, command 20 sends the level, update 23 reports it back, and 20 is the
        // maximum.
        level(h.backCarVoiceSetting_seekbar, R.id.common_backcarvoice_num, 20, 23, 20);
        // the bar draws on a canvas of its own, as a snapshot of it does
        h.backCarVoiceSetting_seekbar.draw(new Canvas(Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void audioMixingAndLevels() throws InterruptedException {
        launch(2, 4, 1);
        // The original-sound and GPS-mix switches are sound updates 5 and 14.
        toggles(Toolkit.SOUND, DataSound.DATA, R.id.btn_common_orignal_sound_switch, 5);
        toggles(Toolkit.SOUND, DataSound.DATA, R.id.btn_common_gpsmix, 14);
        open(R.id.btn_common_app_mixsound);
        // Mix sound uses command 10, update 15 and a maximum of 20. Reboot sound uses command 14,
        // update 6 and a maximum of 36, so its middle is 18.
        level(PageCommon.mMixSoundHandler.mixSoundSetting_seekbar, R.id.common_mixsound_num, 10, 15, 20);
        open(R.id.btn_common_app_reboot_sound);
        level(PageCommon.mDefaultBootValue.rebootSoundSetting_seekbar,
                R.id.common_app_reboot_sound_number, 14, 6, 36);
    }

    @Test
    public void osdTimeAndLightControl() {
        launch(2, 4, 1);
        toggles(Toolkit.MAIN, DataMain.DATA, R.id.btn_common_osd, 26);
        toggles(Toolkit.MAIN, DataMain.DATA, R.id.btn_common_ligth_control, 29);
        // toggles leaves update 29 at 0, which shows the backlit text. One more click switches the
        // label to the time text.
        assertEquals(s(R.string.common_settings_ligth_control_backlit), text(R.id.common_ligth_control_current_tv));
        a.findViewById(R.id.btn_common_ligth_control).performClick();
        assertEquals(s(R.string.common_settings_ligth_control_Time), text(R.id.common_ligth_control_current_tv));
    }

    @Test
    public void sevenColourKeyLight() throws InterruptedException {
        launch(2, 4, 1);
        open(R.id.btn_common_seven_light_choice);
        View pop = PageCommon.mSevenColorHandler.mPopColor.getContentView();
        // Red reads back as native colour 4, and its button takes the red pressed image.
        pop.findViewById(R.id.btn_lightchoice_radio_red).performClick();
        assertEquals(4, LED.fyt_multicolour_light_read());
        assertEquals(s(R.string.common_color_value_4), text(R.id.common_seven_light_current_tv));
        assertEquals(R.drawable.ic_lightchoice_red_p,
                shadowOf(pop.findViewById(R.id.btn_lightchoice_radio_red).getBackground()).getCreatedFromResId());
        // Clear sets colour 1. Picking white and then pressing OK must close the popup with colour
        // 7 applied.
        pop.findViewById(R.id.btn_lightchoice_clear).performClick();
        assertEquals(1, LED.fyt_multicolour_light_read());
        assertEquals(s(R.string.common_color_value_1), text(R.id.common_seven_light_current_tv));
        pop.findViewById(R.id.btn_lightchoice_radio_white).performClick();
        pop.findViewById(R.id.btn_lightchoice_ok).performClick();
        assertFalse(PageCommon.mSevenColorHandler.mPopColor.isShowing());
        assertEquals(7, LED.fyt_multicolour_light_read());
        assertEquals(s(R.string.common_color_value_7), text(R.id.common_seven_light_current_tv));
    }

    @Test
    public void fanSpeedType() throws InterruptedException {
        launch(2, 4, 1);
        // Fan update 56 starts at 0, so choosing position 3 must send 3 and close the dialog.
        t.module(Toolkit.MAIN).set(56, 0);
        open(R.id.btn_common_fan);
        FanSelectHandler h = PageCommon.mFanSelectHandler;
        assertTrue(h.mFanTVStyle.isShowing());
        // Position 3 with id 3 stands for a tap on the fourth list entry.
        h.mFanStylelv.performItemClick(null, 3, 3);
        assertEquals(3, t.module(Toolkit.MAIN).value(56));
        assertFalse(h.mFanTVStyle.isShowing());
        assertEquals(s(R.string.btn_common_fan_worktime) + s(R.string.btn_common_fan_speed_type_3),
                text(R.id.btn_common_fan_current_pos));
    }

    @Test
    public void driverPositionViaCanbus() throws InterruptedException {
        launch(2, 4, 1);
        // CANBUS update 1003 with 0 is shown as the left-hand driver position.
        t.module(Toolkit.CANBUS).set(1003, 0);
        assertEquals(s(R.string.common_driver_current_pos_left), text(R.id.btn_common_driver_current_pos));
        open(R.id.btn_common_driver_position);
        // This second click falls within 500 ms of the first, so the CANBUS log must hold only one
        // command.
        a.findViewById(R.id.btn_common_driver_position).performClick(); // within 500 ms: ignored
        assertEquals(Arrays.asList("1001:[1]:null"), t.module(Toolkit.CANBUS).log());
        assertEquals(s(R.string.common_driver_current_pos_right), text(R.id.btn_common_driver_current_pos));
        // A click after the guard switches the label back to left; only the label is checked here.
        open(R.id.btn_common_driver_position);
        assertEquals(s(R.string.common_driver_current_pos_left), text(R.id.btn_common_driver_current_pos));
    }

    @Test
    public void restoreDefaultsSendsThemOnYesOnly() throws InterruptedException {
        launch(21, 4, 1);
        assertTrue(a.findViewById(R.id.btn_common_default).isShown()); // user 21 only
        // Log sizes taken before the dialog let the test check only the commands sent after it.
        int main = t.module(Toolkit.MAIN).log().size(), sound = t.module(Toolkit.SOUND).log().size();
        open(R.id.btn_common_default);
        // Negative must send nothing to main, sound or CANBUS.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(main, t.module(Toolkit.MAIN).log().size());
        assertEquals(sound, t.module(Toolkit.SOUND).log().size());
        assertTrue(t.module(Toolkit.CANBUS).log().isEmpty());
        open(R.id.btn_common_default);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ArrayList<String> m = t.module(Toolkit.MAIN).log(), so = t.module(Toolkit.SOUND).log();
        // Lists compare in order, so the restore must send exactly this sequence: six main
        // commands, eight sound commands and CANBUS 1001 with 0.
        assertEquals(Arrays.asList("2:[1]:null", "4:[0]:null", "3:[0]:null", "8:[0]:null", "7:[0]:null",
                "31:[0]:null"), m.subList(main, m.size()));
        assertEquals(Arrays.asList("8:[1]:null", "5:[1]:null", "7:[0]:null", "13:[0]:null", "12:[0]:null",
                "9:[0]:null", "2:[1]:null", "4:[2]:null"), so.subList(sound, so.size()));
        assertEquals(Arrays.asList("1001:[0]:null"), t.module(Toolkit.CANBUS).log());
        // After the restore, the three level labels show 10, 10 and 18.
        assertEquals("10", text(R.id.common_backcarvoice_num));
        assertEquals("10", text(R.id.common_mixsound_num));
        assertEquals("18", text(R.id.common_app_reboot_sound_number));
    }

    @Test
    public void rowsThatOpenOtherScreens() throws InterruptedException {
        launch(2, 4, 1);
        open(R.id.btn_common_steer);
        // The steer row starts an implicit intent by action with the default category. The next
        // two rows start explicit activities.
        Intent steer = shadowOf(a).getNextStartedActivity();
        assertEquals("com.valdetra.steer", steer.getAction());
        assertTrue(steer.hasCategory(Intent.CATEGORY_DEFAULT));
        open(R.id.btn_common_navipath);
        assertEquals(NaviPathSettings.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        open(R.id.btn_common_navi_copy);
        assertEquals(MapCopyActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Main update 28 carries the navigation package as a string, and the label must show it
        // unchanged.
        t.module(Toolkit.MAIN).setStrings(28, "com.android.launcher3");
        assertEquals("com.android.launcher3", text(R.id.tv_curr_navi_path));
    }

    @Test
    public void keyLightReappliedOnMainUpdate50AndOnStop() {
        start(2, 4, 1);
        // The page is expected to keep this colour, 3, as the one it restores later.
        LED.fyt_multicolour_light_set((char) 3); // the colour before the Common page is built
        show();
        LED.fyt_multicolour_light_set((char) 6); // an MCU event changed it
        // While update 50 is 1, the native colour 6 is left alone. When 50 returns to 0, the saved
        // colour 3 is applied again.
        t.module(Toolkit.MAIN).set(50, 1);
        assertEquals(6, LED.fyt_multicolour_light_read());
        t.module(Toolkit.MAIN).set(50, 0);
        assertEquals(3, LED.fyt_multicolour_light_read());
        LED.fyt_multicolour_light_set((char) 5);
        // Stopping the activity also reapplies the saved 3, overriding 5.
        c.pause().stop();
        assertEquals(3, LED.fyt_multicolour_light_read());
    }

    @Test
    public void user21LightSlotColourFallbackFanClampAndMapCopyOffPlatform4() throws InterruptedException {
        start(21, 8, 1);
        // After show, the stored slot colour reads back as 1, and the label shows colour 1.
        ToolsJni.cmd_16_set_led_colors(9, 0); // outside 0..7
        show();
        assertEquals(1, ToolsJni.cmd_17_get_led_colors());
        assertEquals(s(R.string.common_color_value_1), text(R.id.common_seven_light_current_tv));
        // Update 53 at 2 counts as off, so the click sends command 31 with 1.
        t.module(Toolkit.MAIN).set(53, 2); // user 21: only 1 is on
        a.findViewById(R.id.btn_common_ligth_control).performClick();
        assertEquals("31:[1]:null", last(Toolkit.MAIN));
        assertEquals(s(R.string.common_settings_ligth_control_Time), text(R.id.common_ligth_control_current_tv));
        DataMain.DATA[53] = 0; // not shown until a notify for slot 53
        t.module(Toolkit.MAIN).set(29, 7); // the other users' slot: ignored
        assertEquals(s(R.string.common_settings_ligth_control_Time), text(R.id.common_ligth_control_current_tv));
        // Out-of-range fan values are clamped: 9 shows type 5 and -2 shows type 0.
        t.module(Toolkit.MAIN).set(56, 9);
        assertEquals(s(R.string.btn_common_fan_worktime) + s(R.string.btn_common_fan_speed_type_5),
                text(R.id.btn_common_fan_current_pos));
        t.module(Toolkit.MAIN).set(56, -2);
        assertEquals(s(R.string.btn_common_fan_worktime) + s(R.string.btn_common_fan_speed_type_0),
                text(R.id.btn_common_fan_current_pos));
        // On platform 8 the map-copy row opens MapCopyActivity5009 instead of MapCopyActivity.
        open(R.id.btn_common_navi_copy);
        assertEquals(MapCopyActivity5009.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
