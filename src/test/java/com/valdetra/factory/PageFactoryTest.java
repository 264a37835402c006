/*
 * Drives the Factory tab of MainActivity under Robolectric and checks what each control sends to
 * the unit and shows. Each test starts the unit with HeadUnit.start, opens the tab through
 * factoryTab and mostly unlocks it with the factory password. Helpers then tap views, idle the
 * main looper and read back module logs and values, dialogs, toasts, started intents, secure
 * settings and system properties. toolkit and activity are set by factory() and read by the other
 * instance helpers, so it must run first. factoryTab, enter, waitFor and pickModel are shared with
 * PageFactoryRulesTest, and the static tap gate is reset around every test.
 */
package com.valdetra.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdetra.blance.SoundBlance;
import com.valdetra.jni.ControlNative;
import com.valdetra.mcu.update.McuMatching;
import com.valdetra.onekeyinstall.ApkInstallActivity;
import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import module.canbus.DataCanbus;
import module.main.DataMain;
import standin.Toolkit;

/** The Factory tab as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageFactoryTest {
    /**
     * Indexed by digit, so enter maps a character c to NUM[c - '0']; any character outside '0' to
     * '9' falls outside the array and throws.
     */
    static final int[] NUM = {R.id.factory_password_num0, R.id.factory_password_num1,
            R.id.factory_password_num2, R.id.factory_password_num3, R.id.factory_password_num4,
            R.id.factory_password_num5, R.id.factory_password_num6, R.id.factory_password_num7,
            R.id.factory_password_num8, R.id.factory_password_num9};
    private Toolkit toolkit;
    private MainActivity activity;

    @Before
    public void noTapGate() {
        TheApp.mIsDelay = false; // the app's own switch for its 500 ms tap gate
    }

    @After
    public void tapGate() {
        TheApp.mIsDelay = true;
    }

    // The unit, then MainActivity on the Factory tab (tab view 2).
    private void factory(int user, int platform, int ui, String... homes) {
        // Home packages are installed after the unit starts and before MainActivity is built, so
        // the tab opens with them present.
        toolkit = HeadUnit.start(user, platform, ui);
        for (String home : homes) {
            HeadUnit.installHome(TheApp.mInit.getPackageManager(), home);
        }
        activity = factoryTab();
    }

    static MainActivity factoryTab() {
        LocationManager location = TheApp.mInit.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(TheApp.mInit, MainActivity.class))
                .setup().get();
        // View id 2 is the Factory tab; the 600 ms idle runs everything posted up to that far
        // ahead on the looper clock.
        activity.findViewById(2).performClick();
        idle(600);
        return activity;
    }

    private void unlocked() {
        factory(2, 4, 1);
        // User 2 on platform 4, UI 1 opens with 3368, the factory password also checked in
        // passwordsPerCustomer.
        enter(activity.findViewById(android.R.id.content), "3368");
    }

    static void idle(long ms) {
        // Advances Robolectric's looper clock instead of sleeping; idle(0) runs only tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Polls for about the given seconds: 50 rounds of 20 ms each, so 3 means 150 rounds. A
        // timeout is left to the caller's next assertion, and the closing idle delivers work
        // posted during the last sleep.
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(20);
        }
        idle(0);
    }

    static void enter(View page, String digits) {
        // Taps one key per digit and then confirm; an empty string taps confirm alone, which the
        // empty-password case relies on.
        for (char c : digits.toCharArray()) {
            page.findViewById(NUM[c - '0']).performClick();
        }
        page.findViewById(R.id.factory_password_confirm).performClick();
        idle(0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static void pick(ListView list, int position) {
        // No item view is passed and the position doubles as the row id; a name missing from a
        // list reaches here as -1 from indexOf.
        list.performItemClick(null, position, position);
        idle(0);
    }

    private boolean shows(int id) {
        return activity.findViewById(id).isShown();
    }

    private int background(int id) {
        // The resource id the background was inflated from, compared with TheApp.p for on and
        // TheApp.n for off.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String last(int module) {
        List<String> log = toolkit.module(module).log();
        // An empty log gives "" so string comparisons fail instead of throwing.
        return log.isEmpty() ? "" : log.get(log.size() - 1);
    }

    private static void button(int which) {
        // Presses a button on the newest AlertDialog and idles; with no dialog shown, the call
        // throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // the text of the latest toast with a view of its own (CToast, MyToast)
    private static String viewToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown or its view is not a TextView; toasts made from plain text
        // are read with toast() instead.
        return toast != null && toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : null;
    }

    private Intent started() {
        // Takes the oldest start not yet read off the queue, so successive calls see successive
        // intents.
        return shadowOf(TheApp.mInit).getNextStartedActivity();
    }

    // each switch: {button, module, update code}; two taps turn it over and back through the unit
    private void toggles(int[][] rows) {
        for (int[] row : rows) {
            for (int i = 0; i < 2; i++) {
                // A negative value counts as 0. Each tap must set the value to 1 - before, with
                // the on background when it went from 0 to 1. Example: 0 becomes 1 with TheApp.p,
                // and the second tap returns 0 with TheApp.n, so each switch ends where it began,
                // or on 0 if that was negative.
                int before = Math.max(toolkit.module(row[1]).value(row[2]), 0);
                click(row[0]);
                assertEquals(1 - before, toolkit.module(row[1]).value(row[2]));
                assertEquals(before == 0 ? TheApp.p : TheApp.n, background(row[0]));
            }
        }
    }

    @Test
    public void passwordOpensTheSettingsListEmptyAndWrongEntriesToast() {
        factory(2, 4, 1);
        View page = activity.findViewById(android.R.id.content);
        assertTrue(shows(R.id.factory_passview));
        assertFalse(shows(R.id.scrollview_setting));
        enter(page, "");
        assertEquals(activity.getString(R.string.factory_settings_password_null), toast());
        enter(page, "1234");
        assertEquals(activity.getString(R.string.factory_settings_password_wrong), toast());
        assertEquals("", text(R.id.factory_password_currpassword));
        enter(page, "3368");
        assertFalse(shows(R.id.factory_passview));
        assertTrue(shows(R.id.scrollview_setting));
    }

    @Test
    public void systemSwitchesRoundTripThroughTheUnit() {
        unlocked();
        toggles(new int[][]{{R.id.btn_factory_dormancy, Toolkit.MAIN, 38},
                {R.id.btn_factory_radar_switch, Toolkit.MAIN, 27}, {R.id.btn_factory_back_track, Toolkit.MAIN, 23},
                {R.id.btn_factory_flash_switch, Toolkit.MAIN, 80}, {R.id.btn_factory_mcu_switch, Toolkit.MAIN, 82},
                {R.id.btn_factory_easyconnected_switch, Toolkit.MAIN, 67},
                {R.id.btn_factory_amp_switch, Toolkit.AMP, 102}});
        // After toggles the dormancy switch is back where it began; a third tap flips it, and the
        // summary must follow DataMain.DATA[38].
        click(R.id.btn_factory_dormancy);
        assertEquals(activity.getString(DataMain.DATA[38] != 0 ? R.string.factory_settings_dormancy_summary_dormant
                : R.string.factory_settings_dormancy_summary_power), text(R.id.tv_curr_dormancy));
    }

    @Test
    public void mediaAndCanbusSwitchesRoundTripBluetoothShowsItsSensitivity() {
        unlocked();
        toggles(new int[][]{{R.id.btn_factory_ipod_switch, Toolkit.IPOD, 14},
                {R.id.btn_factory_dvd_switch, Toolkit.DVD, 25}, {R.id.btn_factory_airline, Toolkit.RADIO, 25},
                {R.id.btn_factory_switch_door, Toolkit.CANBUS, 1002},
                {R.id.btn_factory_switch_air, Toolkit.CANBUS, 1001}});
        // The sensitivity switch sends code 23 with the new value as a string, while value 32
        // holds the state read back.
        int before = Math.max(toolkit.module(Toolkit.BT).value(32), 0);
        // The gate is on again for this switch only; the After method leaves it on anyway.
        TheApp.mIsDelay = true;
        click(R.id.btn_factory_switch_bt);
        click(R.id.btn_factory_switch_bt); // within 500 ms: ignored
        assertEquals("23:null:[" + (1 - before) + "]", last(Toolkit.BT));
        assertEquals(1 - before, toolkit.module(Toolkit.BT).value(32));
        assertEquals(activity.getString(before == 0 ? R.string.str_switch_sensitivity_high
                : R.string.str_switch_sensitivity_low), text(R.id.str_switch_sensitivity));
    }

    @Test
    public void doorLockNeedsItsPasswordAWrongOneSendsNothing() {
        unlocked();
        // If the lock is already on, one tap turns it off so the password checks start from the
        // unlocked state.
        if (toolkit.module(Toolkit.MAIN).value(66) > 0) {
            click(R.id.btn_factory_door_lock);
        }
        // Log size before the wrong password, so any send it caused would show as a longer log.
        int sent = toolkit.module(Toolkit.MAIN).log().size();
        TextView field = (TextView) activity.findViewById(R.id.edit_factory_door_lock_password);
        field.setText("abc");
        click(R.id.btn_factory_door_lock);
        assertEquals(sent, toolkit.module(Toolkit.MAIN).log().size());
        assertEquals("", field.getText().toString());
        // The right password sends 42 with 1, replaces the text with the confirmation and disables
        // the field; the next tap sends 0 and enables it again.
        field.setText("SYU");
        click(R.id.btn_factory_door_lock);
        assertEquals("42:[1]:null", last(Toolkit.MAIN));
        assertEquals(activity.getString(R.string.factory_settings_door_correct_password), field.getText().toString());
        assertFalse(field.isEnabled());
        assertEquals(TheApp.p, background(R.id.btn_factory_door_lock));
        click(R.id.btn_factory_door_lock);
        assertEquals("42:[0]:null", last(Toolkit.MAIN));
        assertTrue(field.isEnabled());
        assertEquals(TheApp.n, background(R.id.btn_factory_door_lock));
    }

    @Test
    public void unknownSourcesAsksBeforeAllowing() {
        unlocked();
        // The negative button leaves the secure setting at 0 and the positive one sets 1;
        // switching it off again needs no dialog.
        click(R.id.btn_factory_app_install);
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0));
        click(R.id.btn_factory_app_install);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0));
        assertEquals(TheApp.p, background(R.id.btn_factory_app_install));
        click(R.id.btn_factory_app_install);
        assertEquals(0, Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0));
        assertEquals(TheApp.n, background(R.id.btn_factory_app_install));
    }

    // the picker's three lists, by the names they show
    static int pickModel(String series, String model, String company) {
        // Picks series, model and company in that order, since each list is filled from the pick
        // before it and a new series empties the companies. indexOf gives -1 for a name not shown.
        // Returns the company row.
        ModelSelectHandler handler = PageFactory.mModelSelectHandler;
        pick(handler.seriesLV, handler.seriesListView.indexOf(series));
        pick(handler.modelsLV, handler.canbusListView.indexOf(model));
        int row = handler.companyListView.indexOf(company);
        pick(handler.companyLV, row);
        return row;
    }

    @Test
    public void pickingSeriesModelAndCompanySendsItsIdAndTheLabelShowsTheAnswer() throws Exception {
        CanbusManager.instance = null; // parsed again from this customer's file
        unlocked();
        // Parsing runs in the background, so the picker is opened only once the list holds
        // entries, or after 3 s.
        waitFor(() -> CanbusManager.getInstance(activity).getCanbus().size() > 0, 3);
        click(R.id.btn_factory_select_models);
        assertTrue(PageFactory.mModelSelectHandler.mPopModels.isShowing());
        pickModel("Peugeot / Citroen", "All PSA models", "Box maker B");
        // The pick sends id 65788 on code 1000, and McuMatching keeps the same id.
        assertEquals("1000:[65788]:null", last(Toolkit.CANBUS));
        assertEquals(65788, McuMatching.mCanbusId);
        assertFalse(PageFactory.mModelSelectHandler.mPopModels.isShowing());
        assertEquals("Current: Box maker B-All PSA models", text(R.id.tv_curr_models));
        assertTrue(shows(R.id.view_factory_settings_models_detailed)); // a PSA protocol
        click(R.id.btn_factory_select_models); // opens on PSA's companies; a new series empties them
        pick(PageFactory.mModelSelectHandler.seriesLV, PageFactory.mModelSelectHandler.seriesListView.indexOf("Toyota"));
        // After a new series the company list is empty until a model is picked.
        assertEquals(0, PageFactory.mModelSelectHandler.companyLV.getCount());
        pickModel("Toyota", "Camry", "Box maker A");
        assertEquals("Current: Box maker A-Camry", text(R.id.tv_curr_models));
        assertFalse(shows(R.id.view_factory_settings_models_detailed));

        // the deep link: the list without the password, the picker 1.5 s later
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(TheApp.mInit, MainActivity.class)
                .putExtra("canbusselect", true)).setup().get();
        // The canbusselect extra shows the list without any password; the picker is up only after
        // 1.5 s of looper time.
        assertTrue(shows(R.id.scrollview_setting));
        idle(1500);
        assertTrue(PageFactory.mModelSelectHandler.mPopModels.isShowing());
    }

    @Test
    public void tvDvrAndPanelPickersSendTheRowAndShowTheAnswer() {
        unlocked();
        click(R.id.btn_factory_tv_style);
        pick(PageFactory.mTvHandler.mTVStylelv, 1);
        assertEquals("4:[1]:null", last(Toolkit.TV));
        assertEquals("21:[0]:null", last(Toolkit.DVD)); // analogue TV turns the DVD off
        assertEquals("Current: Analogue TV", text(R.id.tv_curr_tvtype));
        click(R.id.btn_factory_dvr_type);
        pick(PageFactory.mDvrModeChoice.mDvrStylelv, 2);
        assertEquals("1:[2]:null", last(Toolkit.DVR));
        assertEquals("Current: Dash camera type 2", text(R.id.btn_factory_dvr_value));
        click(R.id.btn_factory_panel_btn_type);
        pick(PageFactory.mPanelTypeHandler.mPanelStylelv, 1);
        assertEquals("29:[1]:null", last(Toolkit.MAIN));
        assertEquals("Current: Panel type 1", text(R.id.panel_type_curr_tvtype));
        // The panel label follows the unit's value 51, even for a type not picked here.
        toolkit.module(Toolkit.MAIN).set(51, 5);
        assertEquals("Other panel type 5", text(R.id.panel_type_curr_tvtype));
    }

    @Test
    public void interfaceStyleIsStoredAndBroadcastToTheLauncher() {
        unlocked();
        click(R.id.btn_factory_Interface_style);
        pick(InterfaceStyleSelectHandler.mInterfaceStylelv, 2);
        // Row 2 is stored under ShowNote and sent as 2 in the launcher style broadcast, while the
        // label names it Style 3.
        assertEquals(2, TheApp.settings.getInt("ShowNote", 0));
        List<Intent> sent = shadowOf(TheApp.mInit).getBroadcastIntents();
        Intent style = sent.get(sent.size() - 1);
        assertEquals("com.valdetra.launcher.style", style.getAction());
        assertEquals(2, style.getIntExtra("style", -1));
        assertEquals("Current: Style 3", text(R.id.tv_curr_Interface_style));
    }

    @Test
    public void theLauncherPasswordOpensTheLauncherListAndAPickBecomesHome() {
        factory(8, 4, 3, "com.android.launcher5"); // KYD: 0606; launcher3 is "Home screen 1", launcher5 "2"
        View page = activity.findViewById(android.R.id.content);
        enter(page, "3368");
        // With user 8, platform 4, UI 3 the launcher row is visible and names launcher3 as
        // current.
        assertTrue(shows(R.id.layout_launcher_choose));
        assertEquals("Current: Home screen 1", text(R.id.tv_curr_launcher_type));
        // Choosing a launcher returns the page to the password view; the factory password is
        // refused there, and only 0606 opens the list and its popup.
        click(R.id.btn_common_launcher_choose);
        assertTrue(shows(R.id.factory_passview));
        enter(page, "3368"); // the factory password does not open it
        assertEquals(activity.getString(R.string.factory_settings_password_wrong), toast());
        enter(page, "0606");
        assertTrue(shows(R.id.scrollview_setting));
        assertTrue(PageFactory.mDefaultLauncherSetting.mDefaultLauncherPW.isShowing());
        pick(DefaultLauncherSetting.mDefaultLauncherlv,
                DefaultLauncherSetting.mDefaultLauncherlist.indexOf("Home screen 2"));
        List<ComponentName> home = new ArrayList<>();
        // The pick must make launcher5's Launcher the preferred home activity.
        activity.getPackageManager().getPreferredActivities(new ArrayList<>(), home, "com.android.launcher5");
        assertEquals("com.android.launcher5.Launcher", home.get(0).getClassName());
        assertEquals("Current: Home screen 2", text(R.id.tv_curr_launcher_type));
    }

    @Test
    public void videoOutputStepsLiveAndSaves() {
        unlocked();
        click(R.id.btn_factory_video_setting);
        View pop = PageFactory.mVideoHandler.mPopVideoSetting.getContentView();
        TextView horizontal = pop.findViewById(R.id.tv_h);
        assertEquals("204", horizontal.getText().toString()); // first open: {1, 100, 52}
        assertEquals("152", ((TextView) pop.findViewById(R.id.tv_v)).getText().toString());
        // One minus step lowers the shown horizontal value by 4 and applies 104 as the second
        // ratio entry at once, while the stored ratio keeps 100 until Save writes 104.
        pop.findViewById(R.id.btn_h_minus).performClick();
        assertEquals("200", horizontal.getText().toString());
        assertEquals(104, ControlNative.appliedCloneRatio()[1]);
        int[] saved = new int[3];
        new ControlNative().fyt_Get_Clone_Ratio(saved);
        assertEquals(100, saved[1]);
        pop.findViewById(R.id.btn_save).performClick();
        new ControlNative().fyt_Get_Clone_Ratio(saved);
        assertEquals(104, saved[1]);
    }

    @Test
    public void usbSpeedAsksBeforeChangingAndCancelKeepsTheValue() throws Exception {
        unlocked();
        click(R.id.btn_factory_usb_style);
        // The first popup is dismissed; the new qualifiers force a new activity, and the popup
        // must then be built on that activity, not the old one.
        USBChoice.mPopUSB.dismiss();
        RuntimeEnvironment.setQualifiers("w1920dp-h720dp"); // a new activity, on a width of no size of its own
        activity = factoryTab();
        enter(activity.findViewById(android.R.id.content), "3368");
        click(R.id.btn_factory_usb_style);
        assertSame(activity, USBChoice.mPopUSB.getContentView().getContext());
        ControlNative rom = new ControlNative();
        int before = rom.fyt_usb_speed_get();
        // Cancel first, then OK: each pass picks the speed opposite to the current one, checks the
        // warning for that choice and expects the popup closed.
        for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            click(R.id.btn_factory_usb_style);
            (before == 0 ? USBChoice.mUSB1_0 : USBChoice.mUSB1_1).performClick(); // 1.1 is 1, 2.0 is 0
            USBChoice.usbChoiceSure.performClick();
            assertEquals(activity.getString(before == 0 ? R.string.mcu_usb1_warnning : R.string.mcu_usb2_warnning),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            button(which);
            assertFalse(USBChoice.mPopUSB.isShowing());
            if (which == AlertDialog.BUTTON_NEGATIVE) { // Cancel: the radio shows the real speed again
                assertEquals(before, rom.fyt_usb_speed_get());
                assertEquals(before == 0 ? R.id.usb1_1 : R.id.usb1_0, USBChoice.mUSB1_Radio.getCheckedRadioButtonId());
            }
        }
        // After OK the unit is sent code 19 with 3 and the stored speed flips; the send is waited
        // on for up to 3 s.
        waitFor(() -> "19:[3]:null".equals(last(Toolkit.MAIN)), 3);
        assertEquals(1 - before, rom.fyt_usb_speed_get());
        assertEquals("19:[3]:null", last(Toolkit.MAIN));
        assertEquals(before == 0 ? R.id.usb1_0 : R.id.usb1_1, USBChoice.mUSB1_Radio.getCheckedRadioButtonId());
    }

    @Test
    public void mcuErrorsAreRequestedAndCleared() {
        unlocked();
        // The unit reports errors 3 and 7 under value 46; requesting them lists each on its own
        // line.
        toolkit.module(Toolkit.MAIN).set(46, 3, 7); // errors the MCU reported
        click(R.id.btn_factory_error_info_switch);
        SystemErrorInfo info = PageFactory.mSysErrorInfo;
        info.requestErrorBtn.performClick();
        idle(0);
        assertEquals("3\n7\n", info.error_tv.getText().toString());
        // Clearing needs the dialog's OK; it then sends 21 with 0, shows Null and sets
        // DataMain.mcuError to null.
        info.clearErrorBtn.performClick();
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("21:[0]:null", last(Toolkit.MAIN));
        assertEquals("Null", info.error_tv.getText().toString());
        assertNull(DataMain.mcuError);
    }

    @Test
    public void clearMemoryAsksThenStartsTheFormatService() {
        unlocked();
        // Emptied first, so the negative button can be shown to leave it untouched.
        SystemProperties.set("sys.upstatus", "");
        click(R.id.btn_factory_clear_device_memory);
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", SystemProperties.get("sys.upstatus"));
        click(R.id.btn_factory_clear_device_memory);
        button(AlertDialog.BUTTON_POSITIVE);
        // OK sets sys.upstatus to format_sdcard and ctl.start to updateApp, then shows the reboot
        // notice as a toast with its own view.
        assertEquals("format_sdcard", SystemProperties.get("sys.upstatus"));
        assertEquals("updateApp", SystemProperties.get("ctl.start"));
        assertEquals(activity.getString(R.string.wiat_reboot_show), viewToast());
    }

    @Test
    public void vgaUpdateStartsTheServiceAndToastsItsResult() throws Exception {
        unlocked();
        click(R.id.btn_factory_vga_update);
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("update_VGA", SystemProperties.get("sys.upstatus"));
        assertEquals("updateApp", SystemProperties.get("ctl.start"));
        SystemProperties.set("sys.upstatus", "vga_update_ok"); // the unit's init service
        String ok = activity.getString(R.string.factory_vga_update_success);
        // The result toast is polled for up to 5 s after the property changes.
        waitFor(() -> ok.equals(viewToast()), 5);
        assertEquals(ok, viewToast());
    }

    @Test
    public void canboxUpdateRequestShowsTheUnitsAnswer() {
        unlocked();
        assertEquals(0, ShadowToast.shownToastCount()); // entering the tab shows no notice
        click(R.id.btn_factory_canbox_update);
        // The request goes to the canbox module on code 1000 with no values.
        assertEquals("1000:null:null", last(Toolkit.CANBOX));
        assertEquals(activity.getString(R.string.factory_settings_canboxupdate_flag_show), toast());
        assertEquals(1, ShadowToast.shownToastCount()); // once a tap, though the unit answered on 100
    }

    @Test
    public void rowsStartTheFactoryToolsAndScreens() {
        unlocked();
        // Each row: a button and the class name it must start, or the intent's action when the
        // intent has no component.
        Object[][] rows = {{R.id.btn_factory_carmark, "com.valdetra.carmark"},
                {R.id.btn_factory_touchscreen_study, "com.valdetra.screen.cali"},
                {R.id.btn_factory_touchkey_study, "com.valdetra.key.study"},
                {R.id.btn_factory_correction_swicth, "com.valdetra.graphics"},
                {R.id.btn_factory_models_detailed, "com.valdetra.canbus.psa_all.factory"},
                {R.id.btn_factory_radio_settings, "com.valdetra.radio.SettingActivity"},
                {R.id.btn_factory_blance, SoundBlance.class.getName()},
                {R.id.btn_factory_onekey_install, ApkInstallActivity.class.getName()},
                {R.id.btn_factory_mcu_update, McuUpdateActivity.class.getName()},
                {R.id.btn_factory_amp_update, AmpUpdateActivity.class.getName()},
                {R.id.btn_factory_dvd_update, DvdUpdateActivity.class.getName()}};
        for (Object[] row : rows) {
            // started() takes one intent per row, so each tap must start exactly one activity or
            // later rows read the wrong intent.
            click((Integer) row[0]);
            Intent intent = started();
            assertEquals(row[1], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        List<String> services = new ArrayList<>();
        // Drains every started service; the touchscreen calibration row also starts one with its
        // action.
        for (Intent s; (s = shadowOf(TheApp.mInit).getNextStartedService()) != null; ) {
            services.add(s.getAction());
        }
        assertTrue(services.contains("com.valdetra.screen.cali"));
    }

    @Test
    public void mcuMatchingOffersTheCombinedImageElseShowsTheNoticeAndRevertsTheCanbus() throws Exception {
        unlocked(); // nothing in the app calls it, so the test does
        // The unit's canbus is set to 3, and the app is waited on until it has taken that value
        // before the call.
        toolkit.module(Toolkit.CANBUS).set(1000, 3);
        waitFor(() -> DataCanbus.mCanbusLast == 3, 3);
        // With no combined image on disk, the call sends the earlier canbus 3 back on code 1000
        // and shows the search notice.
        McuMatching.toSearchMcuAndUpdate(65541);
        idle(0);
        assertEquals("1000:[3]:null", last(Toolkit.CANBUS));
        assertTrue(McuMatching.searchAlertDialog.isShowing());
        assertEquals(activity.getString(R.string.factory_settings_mcu_matching_flag_show),
                ((TextView) McuMatching.searchAlertDialog.findViewById(R.id.mcu_matching_textview)).getText().toString());

        byte[] all = new byte[0x967C]; // one sub-image, 0x200..0x967B, for any canbus
        all[3] = 1;
        all[0x112] = 2;
        all[0x122] = (byte) 0x96;
        all[0x123] = 0x7B;
        System.arraycopy(new byte[]{(byte) 0xF1, (byte) 0xF2, (byte) 0xF3, (byte) 0xF4, 0, 1}, 0, all, 0x9676, 6);
        // Written to the fixed path, then deleted with /system/mcu and /system if left empty right
        // after the call and before the looper runs.
        File file = new File("/system/mcu/McuUpdateAll.bin");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), all);
        McuMatching.toSearchMcuAndUpdate(65541);
        FirmwareUpdateTest.remove(file, new File("/system"));
        idle(0);
        // With the image present, the confirm dialog shows instead.
        assertTrue(McuMatching.confirmAlertDialog.isShowing());
    }
}
