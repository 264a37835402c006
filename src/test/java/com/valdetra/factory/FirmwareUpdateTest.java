/*
 * Robolectric tests for the MCU, AMP and DVD firmware update screens. Each test writes a
 * checksummed image to disk, hands the MCU and AMP paths over as the file manager's broadcast, and
 * opens the screen. It then confirms the start dialog and polls until the unit's module reports
 * its final value, then checks the result text, the progress counter and what the module logged.
 * MCU images also cover each error text, AMP images must carry one exact file name, and the DVD
 * screen searches a fixed USB folder on its own. The static helpers are shared: PageFactoryTest
 * uses remove.
 */
package com.valdetra.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Toolkit;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FirmwareUpdateTest {
    @Test
    public void mcuFileGoesStartProgressFinishThenRebootIsSent() throws Exception {
        Toolkit toolkit = HeadUnit.start(2, 4, 1);
        File file = image(File.createTempFile("mcu", ".bin"), 0x9500, 0, 0, false);
        Activity activity = open(McuUpdateActivity.class, file.getPath()).get();
        confirm(activity, R.id.start_update_wc);
        // Waits for value 48 of the main module to read 6, after which the finish text, counter
        // and button visibility are checked.
        waitFor(() -> toolkit.module(Toolkit.MAIN).value(48) == 6);
        assertEquals(text(R.string.mcu_up_finish), text(activity, R.id.update_result_wc));
        assertEquals("38/38", text(activity, R.id.update_progress_wc));
        assertEquals(View.GONE, activity.findViewById(R.id.start_update_wc).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.update_file_path_search_wc).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reboot_machine).getVisibility());
        // Cleared first so the wait below sees a dialog opened by this click, not one left in the
        // static field by an earlier screen.
        McuUpdateActivity.noticeAlertDialog = null;
        activity.findViewById(R.id.reboot_machine).performClick();
        waitFor(() -> McuUpdateActivity.noticeAlertDialog != null && McuUpdateActivity.noticeAlertDialog.isShowing());
        List<String> log = toolkit.module(Toolkit.MAIN).log();
        // Only the last two main-module entries are compared: code 27 with 0 and the image path,
        // then code 27 with 1 and no strings.
        assertEquals("[27:[0]:[" + file + "], 27:[1]:null]", log.subList(log.size() - 2, log.size()).toString());
        assertTrue(McuUpdateActivity.noticeAlertDialog.isShowing());
        file.delete();
    }

    @Test
    public void mcuFileErrorsShowTheirText() throws Exception {
        Toolkit toolkit = HeadUnit.start(2, 4, 1);
        // The unit reports canbus value 7, which canbus.bin's table is expected to leave
        // unsupported.
        toolkit.module(Toolkit.CANBUS).set(1000, 7);
        // A unique temporary name is reserved as a file, then deleted and remade as a directory to
        // hold the four images.
        File dir = File.createTempFile("mcu", "");
        dir.delete();
        dir.mkdir();
        // One path per failure: a file never written, a 256-byte image, a full-size image whose
        // last checksum byte is one off, and a full-size image whose table bytes hold 0x100 and a
        // count of 2; texts holds the expected result at the same index.
        String[] paths = {new File(dir, "missing.bin").getPath(),
                image(new File(dir, "small.bin"), 0x100, 0, 0, false).getPath(),
                image(new File(dir, "sum.bin"), 0x9500, 0, 0, true).getPath(),
                image(new File(dir, "canbus.bin"), 0x9500, 0x100, 2, false).getPath()};
        int[] texts = {R.string.mcu_up_read_file_error, R.string.mcu_up_file_size_error,
                R.string.mcu_up_customer_code_checksum_error, R.string.mcu_up_canbus_not_support};
        // Each path gets a fresh screen, since pick must run before the screen is set up; after
        // every failure the start button must stay visible so the update can be tried again.
        for (int i = 0; i < paths.length; i++) {
            Activity activity = open(McuUpdateActivity.class, paths[i]).get();
            confirm(activity, R.id.start_update_wc);
            String expected = text(texts[i]);
            // expected and activity are new in each pass, which lets the lambda capture them.
            waitFor(() -> expected.equals(text(activity, R.id.update_result_wc)));
            assertEquals(expected, text(activity, R.id.update_result_wc));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.start_update_wc).getVisibility());
            new File(paths[i]).delete();
        }
        dir.delete();
    }

    @Test
    public void ampNeedsStm32udAmpBinThenSendsIt() throws Exception {
        Toolkit toolkit = HeadUnit.start(2, 4, 1);
        File dir = File.createTempFile("amp", "");
        dir.delete();
        dir.mkdir();
        File wrong = image(new File(dir, "amp.bin"), 0x400, 0, 0, false);
        ActivityController<AmpUpdateActivity> controller = open(AmpUpdateActivity.class, wrong.getPath());
        Activity activity = controller.get();
        activity.findViewById(R.id.start_update_wc).performClick();
        // The tap opens no dialog here, so idling alone lets the toast appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.amp_up_file_error),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(toolkit.module(Toolkit.AMP).log().isEmpty());

        File right = image(new File(dir, "Stm32udAMP.bin"), 0x1800, 0, 0, false);
        pick(right.getPath());
        // The screen is already open when the second path is picked, so it is paused and resumed
        // before the next start.
        controller.pause().resume();
        confirm(activity, R.id.start_update_wc);
        waitFor(() -> toolkit.module(Toolkit.AMP).value(101) == 7);
        assertEquals(text(R.string.amp_up_finish), text(activity, R.id.update_result_wc));
        assertEquals("6/6", text(activity, R.id.update_progress_wc));
        // Exactly one AMP entry: code 100 with no ints and the path, so the refused file sent
        // nothing.
        assertEquals("[100:null:[" + right + "]]", toolkit.module(Toolkit.AMP).log().toString());
        wrong.delete();
        right.delete();
        dir.delete();
    }

    @Test
    public void dvdSearchFindsPcdvdromBinOrSaysItIsMissing() throws Exception {
        Toolkit toolkit = HeadUnit.start(2, 4, 1);
        Activity activity = Robolectric.buildActivity(DvdUpdateActivity.class).setup().get();
        View start = activity.findViewById(R.id.start_update_dvd);
        Thread.sleep(1600); // Search takes one tap in 1500 ms of real time
        activity.findViewById(R.id.update_file_path_search_dvd).performClick();
        assertEquals(text(R.string.dvd_upgrade_step_file_not_exist_or_read), text(activity, R.id.update_file_path_dvd));
        assertEquals(View.GONE, start.getVisibility());
        start.performClick();
        assertTrue(toolkit.module(Toolkit.DVD).log().isEmpty());

        // The search looks under this fixed mount path; image creates loader/PCDVDROM.BIN and its
        // folders beneath it.
        File root = new File("/mnt/usb_storage/USB_DISK20/udisk0");
        File file = image(new File(root, "loader/PCDVDROM.BIN"), 0x800, 0, 0, false);
        Thread.sleep(1600);
        activity.findViewById(R.id.update_file_path_search_dvd).performClick();
        assertEquals(file.getPath(), text(activity, R.id.update_file_path_dvd));
        confirm(activity, R.id.start_update_dvd);
        waitFor(() -> toolkit.module(Toolkit.DVD).value(37) == 6);
        assertEquals(text(R.string.dvd_upgrade_step_result_ok), text(activity, R.id.update_result_dvd));
        assertEquals("2/2", text(activity, R.id.update_progress_dvd));
        // The start button is hidden again once the update has finished.
        assertEquals(View.GONE, start.getVisibility());
        // Deletes the image and every folder it left empty, up to and including /mnt/usb_storage.
        remove(file, new File("/mnt/usb_storage"));
    }

    // the update file as the file manager hands it over, then the screen
    static <T extends Activity> ActivityController<T> open(Class<T> type, String path) {
        // The broadcast goes out before the activity is built, so the path is already handed over
        // when the screen sets up.
        pick(path);
        return Robolectric.buildActivity(type).setup();
    }

    static void pick(String path) {
        // The path travels as the update_file extra; idling the main looper delivers the broadcast
        // before this returns.
        TheApp.mInit.sendBroadcast(new Intent("com.valdetra.filemanager").putExtra("update_file", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the button, then the positive button of the newest dialog; if the tap opened no dialog,
     * getLatestDialog gives null and the button lookup throws.
     */
    static void confirm(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // the app sends from its own threads; their answers come through the main looper
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s, checking before each round; a timeout is not
        // reported here, so the caller's next assertion fails instead.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle delivers answers posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // an image of size bytes ending in its checksum, with a canbus table at 0x9476 when it is long enough
    static File image(File file, int size, int table, int count, boolean badSum) throws Exception {
        // All bytes start at zero, and size must be at least 2 for the checksum slots. Only images
        // longer than 0x947B bytes get table written big-endian at 0x9478 and 0x9479 and count at
        // 0x947B, so small images never index past their end.
        byte[] data = new byte[size];
        if (size > 0x947B) {
            data[0x9478] = (byte) (table >> 8);
            data[0x9479] = (byte) table;
            data[0x947B] = (byte) count;
        }
        // Adds every byte but the last two as unsigned values and stores the low 16 bits
        // big-endian in them; badSum adds one to the low byte only. Example: table 0x100 and count
        // 2 give 1 + 2 = 3, stored as 0x00 0x03; an all-zero image stores 0x00 0x00, or 0x00 0x01
        // with badSum.
        int sum = 0;
        for (int i = 0; i < size - 2; i++) {
            sum += data[i] & 0xFF;
        }
        data[size - 2] = (byte) (sum >> 8);
        data[size - 1] = (byte) (sum + (badSum ? 1 : 0));
        // Missing parent folders are made, so deep paths such as the DVD loader folder can be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    // deletes the file and the folders above it up to top that are left empty
    static void remove(File file, File top) {
        // Stops at the first delete that fails, such as a folder still holding other files, or
        // after deleting top itself. Example: /a/b/c.bin with top /a deletes c.bin, then b if
        // empty, then a if empty, and stops there.
        for (File f = file; f != null && f.delete() && !f.equals(top); ) {
            f = f.getParentFile();
        }
    }

    static String text(int id) {
        return TheApp.mInit.getString(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
