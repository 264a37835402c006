/*
 * Drives the serial number screen under Robolectric. Digit keys fill a field that holds at most
 * twelve digits, and Delete removes one. Save either shows a toast asking to check files or sends
 * the number to the main module, whose log keeps each command as a string. The first half mounts
 * only an SD card without serial_mtu.txt; the second creates that file on a USB disk. Both halves
 * share one activity and one Toolkit, so their order matters.
 */
package com.valdetra.factory;

import static com.valdetra.factory.FirmwareUpdateTest.text;
import static com.valdetra.factory.FirmwareUpdateTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.Toolkit;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SerialNumberSettingTest {
    /**
     * Ten keys give 1234567890, then 1, 2 and 3 follow; only twelve are kept, so tapping all of
     * them leaves 123456789012.
     */
    private static final int[] KEYS = {R.id.serial_num1, R.id.serial_num2, R.id.serial_num3, R.id.serial_num4,
            R.id.serial_num5, R.id.serial_num6, R.id.serial_num7, R.id.serial_num8, R.id.serial_num9,
            R.id.serial_num0, R.id.serial_num1, R.id.serial_num2, R.id.serial_num3};

    @Test
    public void serialIsSentOnlyWhenSerialMtuTxtIsOnADisk() throws Exception {
        Toolkit toolkit = HeadUnit.start(2, 8, 1);
        Activity activity = Robolectric.buildActivity(SerialNumberSetting.class).setup().get();
        File sd = new File("/mnt/external_sd"); // a card is mounted, without the file
        sd.mkdirs();
        type(activity);
        // Delete drops the last digit: 123456789012 becomes 12345678901.
        activity.findViewById(R.id.serial_setting_delete).performClick();
        assertEquals("12345678901", text(activity, R.id.serial_setting_number));
        activity.findViewById(R.id.serial_setting_save).performClick();
        // Polled rather than read at once, so the test does not depend on the toast being there
        // when the click returns.
        waitFor(() -> text(R.string.serial_not_found_check_files).equals(toast()));
        assertEquals(text(R.string.serial_not_found_check_files), toast());
        assertEquals(text(R.string.serial_number_set_show), text(activity, R.id.serial_setting_number));
        // No log entry starting with 14: means Save sent nothing while the file was absent.
        assertFalse(toolkit.module(Toolkit.MAIN).log().toString().contains("14:"));

        File file = new File("/mnt/usb_storage/USB_DISK3/udisk0/factory/serial_mtu.txt");
        file.getParentFile().mkdirs();
        // An empty file is enough here: only its presence is needed for Save to send.
        new FileOutputStream(file).close();
        type(activity);
        activity.findViewById(R.id.serial_setting_save).performClick();
        waitFor(() -> text(R.string.serial_number_set_success).equals(toast()));
        assertEquals(text(R.string.serial_number_set_success), toast());
        List<String> log = toolkit.module(Toolkit.MAIN).log();
        assertEquals("14:null:[123456789012]", log.get(log.size() - 1));
        activity.findViewById(R.id.serial_setting_save).performClick(); // nothing typed: not the prompt
        waitFor(() -> toolkit.module(Toolkit.MAIN).log().size() > log.size());
        // The entry after the one checked above holds an empty list, so Save still sent a command
        // with nothing typed.
        assertEquals("14:null:[]", toolkit.module(Toolkit.MAIN).log().get(log.size()));
        FirmwareUpdateTest.remove(file, new File("/mnt/usb_storage"));
        sd.delete();
    }

    // 13 digit keys: the 13th is dropped
    private static void type(Activity activity) {
        for (int key : KEYS) {
            activity.findViewById(key).performClick();
        }
        assertEquals("123456789012", text(activity, R.id.serial_setting_number));
    }

    /**
     * Returns null before any toast, so the equals calls made on the expected string inside
     * waitFor stay valid.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
