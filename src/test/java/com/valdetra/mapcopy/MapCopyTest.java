/*
 * Tests the map copy screen, which lists folders found on USB drives under /mnt/usb_storage with
 * their sizes and copies a picked folder to /mnt/sdcard. Files are written on the host file
 * system, and free space on /data is set through ShadowStatFs. Mount and eject broadcasts trigger
 * rescans. The copy runs on its own thread and reports to the activity's handler, so tests poll
 * with short sleeps, check pending messages 106 and 107, and then run the main looper. The @After
 * method stops leftover threads and removes the written trees.
 */
package com.valdetra.mapcopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MapCopyTest {
    /**
     * Volume roots of two drives; mount and eject broadcasts name their parent folder, USB_DISK0
     * or USB_DISK1.
     */
    private static final String USB0 = "/mnt/usb_storage/USB_DISK0/udisk0";
    private static final String USB1 = "/mnt/usb_storage/USB_DISK1/udisk0";

    @After
    public void removeInput() throws InterruptedException {
        // A copy ends with a 20 s "please wait" loop of one-second sleeps; it is run out here.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // join(10) may return while the thread still sleeps, so it is interrupted again until
            // its stack no longer shows the screen's class.
            while (Arrays.toString(t.getStackTrace()).contains("MapCopyActivity5009")) {
                t.interrupt();
                t.join(10);
            }
        }
        // Runs main-looper messages still pending from the test before the files are removed.
        idle();
        for (String p : new String[] {USB0 + "/NaviOne", USB0 + "/MapA", USB1 + "/MapB", USB1 + "/MapC",
                "/mnt/sdcard/NaviOne", "/mnt/sdcard/MapA", "/mnt/sdcard/MapB"}) {
            delete(new File(p));
        }
        // Deepest first, since each directory can only be removed once its children are gone.
        for (String p : new String[] {USB0, USB1, "/mnt/usb_storage/USB_DISK0",
                "/mnt/usb_storage/USB_DISK1", "/mnt/usb_storage", "/mnt/sdcard"}) {
            new File(p).delete(); // only when empty
        }
    }

    @Test
    public void usbFolderIsListedWithItsSizeCopiedWithTheSameTotalAndOverwriteIsAsked() throws Exception {
        HeadUnit.start(2, 8, 1);
        // 300000 + 4000 + 5000 = 309000 bytes, counted across the poi subfolder too.
        long total = write(USB0 + "/NaviOne/map.dat", 300000) + write(USB0 + "/NaviOne/poi/a.idx", 4000)
                + write(USB0 + "/NaviOne/poi/b.idx", 5000);
        MapCopyActivity5009 a = Robolectric.buildActivity(MapCopyActivity5009.class).setup().get();
        int row = pick(a, USB0 + "/NaviOne");
        // The row's info text shows the whole folder size, so it must match the formatted 309000.
        TextView size = (TextView) a.adapter.getView(row, null, list(a)).findViewById(R.id.file_info);
        assertEquals(Formatter.formatFileSize(a, total), size.getText().toString());
        assertEquals("/mnt/sdcard/NaviOne", text(a, R.id.tv_navi_data_target_path));

        // /data (not /mnt/sdcard) has too little room: nothing is copied
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        a.findViewById(R.id.btn_navi_data_ok).performClick();
        // Polls for up to 5 s for the copy thread to give up before the toast is read.
        for (int i = 0; i < 500 && a.mIsCopying; i++) {
            Thread.sleep(10);
        }
        idle();
        assertTrue(toast().startsWith(a.getString(R.string.common_settings_memory_lack)));
        assertFalse(new File("/mnt/sdcard/NaviOne").exists());

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        a.findViewById(R.id.btn_navi_data_ok).performClick();
        waitForCopy(a);
        assertEquals(total, size(new File("/mnt/sdcard/NaviOne")));
        assertFalse(a.isFinishing()); // "copy failed" finishes the screen

        // second run: the target is there, so it asks; Replace deletes it and copies again
        write("/mnt/sdcard/NaviOne/old.dat", 2000);
        MapCopyActivity5009 b = Robolectric.buildActivity(MapCopyActivity5009.class).setup().get();
        list(b).performItemClick(null, pick(b, USB0 + "/NaviOne"), 0);
        b.findViewById(R.id.btn_navi_data_ok).performClick();
        AlertDialog ask = null;
        // The question comes from the copy thread, so the looper is run each round until a dialog
        // with a message appears.
        for (int i = 0; i < 500 && (ask == null || shadowOf(ask).getMessage() == null); i++) {
            Thread.sleep(10);
            idle();
            ask = ShadowAlertDialog.getLatestAlertDialog();
        }
        // The message is the folder name followed by the exists text.
        assertEquals("NaviOne" + b.getString(R.string.common_settings_copyfile_exists),
                shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog hands the click on as a message
        waitForCopy(b);
        assertEquals(total, size(new File("/mnt/sdcard/NaviOne")));
        // old.dat is gone while the total is unchanged, which shows the target was removed before
        // copying.
        assertFalse(new File("/mnt/sdcard/NaviOne/old.dat").exists());
    }

    @Test
    public void ejectingOneUsbDriveKeepsTheSizesOfTheFoldersLeft() throws Exception {
        HeadUnit.start(2, 8, 1);
        write(USB0 + "/MapA/a.dat", 3000);
        long sizeB = write(USB1 + "/MapB/b.dat", 7000);
        write(USB1 + "/MapC/c.dat", 3000); // as large as MapA
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        MapCopyActivity5009 a = Robolectric.buildActivity(MapCopyActivity5009.class).setup().get();
        pick(a, USB0 + "/MapA");
        pick(a, USB1 + "/MapB");
        // Ejecting USB_DISK0 must drop only MapA, while MapB and MapC keep their rows and sizes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT,
                Uri.parse("file:///mnt/usb_storage/USB_DISK0")));
        for (int i = 0; i < 500 && row(a, USB0 + "/MapA") >= 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(-1, row(a, USB0 + "/MapA"));
        // Picking MapC, then MapB, leaves MapB as the single start path.
        pick(a, USB1 + "/MapC");
        pick(a, USB1 + "/MapB");
        a.findViewById(R.id.btn_navi_data_ok).performClick();
        waitForCopy(a);
        // 7000 bytes rather than 3000 shows the selection still points at MapB after the list
        // changed.
        assertEquals(sizeB, size(new File("/mnt/sdcard/MapB")));
        assertFalse(a.isFinishing());
    }

    @Test
    public void mountingASecondUsbDriveListsEachFolderOnceWithItsSize() throws Exception {
        HeadUnit.start(2, 8, 1);
        write(USB1 + "/MapB/b.dat", 7000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        MapCopyActivity5009 a = Robolectric.buildActivity(MapCopyActivity5009.class).setup().get();
        // Listed by the first scan; MapA is written only afterwards, so only the rescan started by
        // the mount can find it.
        pick(a, USB1 + "/MapB");
        long sizeA = write(USB0 + "/MapA/a.dat", 3000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.parse("file:///mnt/usb_storage/USB_DISK0")));
        pick(a, USB0 + "/MapA");
        // until the rescan that the mount started has ended
        for (int i = 0; i < 500 && a.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        // Two rows: the rescan adds MapA without listing MapB a second time.
        assertEquals(2, a.adapter.getCount());
        a.findViewById(R.id.btn_navi_data_ok).performClick();
        waitForCopy(a);
        assertEquals(sizeA, size(new File("/mnt/sdcard/MapA")));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aSelectionWhoseDriveWasPulledStaysClearedWhenTheDriveComesBack() throws Exception {
        HeadUnit.start(2, 8, 1);
        write(USB0 + "/MapA/a.dat", 3000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        MapCopyActivity5009 a = Robolectric.buildActivity(MapCopyActivity5009.class).setup().get();
        pick(a, USB0 + "/MapA");
        // The folder is removed before the eject, so the selection points at nothing.
        delete(new File(USB0 + "/MapA"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT,
                Uri.parse("file:///mnt/usb_storage/USB_DISK0")));
        // Polls until the screen has cleared the start path.
        for (int i = 0; i < 500 && !text(a, R.id.tv_navi_data_start_path).isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        write(USB0 + "/MapA/a.dat", 3000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.parse("file:///mnt/usb_storage/USB_DISK0")));
        // Waits for the mount rescan to list MapA again, without picking it.
        for (int i = 0; i < 500 && row(a, USB0 + "/MapA") < 0; i++) {
            Thread.sleep(10);
            idle();
        }
        a.findViewById(R.id.btn_navi_data_ok).performClick();
        assertFalse(a.mIsCopying); // Start does nothing until a folder is picked again
    }

    @Test
    public void aCopyFromASlowDriveEndsWithItsResultAndEjectingTheDriveStopsIt() throws Exception {
        HeadUnit.start(2, 8, 1);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        // The first run lets all 3000 bytes through; the second writes 2000, ejects, then writes
        // the remaining 1000.
        for (int part : new int[] {3000, 2000}) {
            // The source is rebuilt as a plain 3000-byte file first, so the scan lists it with a
            // size before it becomes a pipe.
            delete(new File(USB0 + "/MapA"));
            write(USB0 + "/MapA/a.dat", 3000);
            MapCopyActivity5009 a = Robolectric.buildActivity(MapCopyActivity5009.class).setup().get();
            pick(a, USB0 + "/MapA");
            // the drive hands the file out only as the test writes it (a named pipe), so the screen
            // takes its progress steps while the copy is still open
            new File(USB0 + "/MapA/a.dat").delete();
            // A zero exit status from the host's mkfifo means the pipe was made.
            assertEquals(0, new ProcessBuilder("mkfifo", USB0 + "/MapA/a.dat").start().waitFor());
            a.findViewById(R.id.btn_navi_data_ok).performClick();
            for (int i = 0; i < 500 && (ShadowAlertDialog.getLatestAlertDialog() == null
                    || !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
                Thread.sleep(10);
                idle();
            }
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            // Opening a named pipe for writing waits until a reader has it open, so this returns
            // only once the copy thread is reading.
            try (FileOutputStream drive = new FileOutputStream(USB0 + "/MapA/a.dat")) {
                drive.write(new byte[part]);
                // Polls for the progress message before running the looper, because running it
                // would take the message off the queue.
                for (int i = 0; i < 500 && !a.mHandler.hasMessages(106); i++) {
                    Thread.sleep(10);
                }
                idle(); // the progress step
                if (part < 3000) {
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT,
                            Uri.parse("file:///mnt/usb_storage/USB_DISK0")));
                    idle();
                    // The rest is still written so the copy thread's read can finish, but it must
                    // not reach the target.
                    drive.write(new byte[3000 - part]);
                }
            }
            // until the copy thread has left the copy
            for (int i = 0; i < 500 && Arrays.deepToString(Thread.getAllStackTraces().values().toArray())
                    .contains("CopyFile5009"); i++) {
                Thread.sleep(10);
            }
            for (int i = 0; i < 500 && part == 3000 && progress.isShowing(); i++) {
                Thread.sleep(10);
                idle();
            }
            // a whole copy closes the progress dialog; the eject stops the copy after its first part
            assertFalse(part == 3000 && progress.isShowing());
            // 3000 for the whole run; 2000 after the eject, so the later 1000 bytes were not
            // copied.
            assertEquals(part, size(new File("/mnt/sdcard/MapA")));
            assertFalse(a.isFinishing());
            // The target is removed so the next run starts without it.
            delete(new File("/mnt/sdcard/MapA"));
        }
    }

    // Waits for the scan to list the folder, then taps its row.
    private static int pick(MapCopyActivity5009 a, String path) throws InterruptedException {
        for (int i = 0; i < 500 && row(a, path) < 0; i++) {
            Thread.sleep(10);
            idle();
        }
        int row = row(a, path);
        // Passes the position as both position and id; the start path label must then show the
        // picked path.
        list(a).performItemClick(null, row, row);
        assertEquals(path, text(a, R.id.tv_navi_data_start_path));
        return row;
    }

    /**
     * Linear search over the adapter's FileInfo paths; returns -1 when the folder is not listed.
     */
    private static int row(MapCopyActivity5009 a, String path) {
        for (int i = 0; i < a.adapter.getCount(); i++) {
            if (path.equals(((FileInfo) a.adapter.getItem(i)).getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    // The copy thread decides success once the copy ends and then tells the screen (message 107).
    private static void waitForCopy(MapCopyActivity5009 a) throws InterruptedException {
        // Checked before idling, because idle would handle message 107 and remove it; waits up to
        // 10 s.
        for (int i = 0; i < 1000 && !a.mHandler.hasMessages(107); i++) {
            Thread.sleep(10);
        }
        assertTrue(a.mHandler.hasMessages(107));
        idle();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static ListView list(MapCopyActivity5009 a) {
        return (ListView) a.findViewById(R.id.navi_list_view);
    }

    private static String text(MapCopyActivity5009 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main-looper tasks that are due now, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes that many zero bytes, creating parent folders, and returns the byte count so callers
     * can add up expected sizes.
     */
    private static long write(String path, int bytes) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return bytes;
    }

    /**
     * Directories add nothing themselves; listFiles is null for files and missing paths, so a
     * missing path sums to 0.
     */
    private static long size(File f) {
        long n = f.isFile() ? f.length() : 0;
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            n += size(children[i]);
        }
        return n;
    }

    /**
     * Children first, so each directory is empty when its own delete runs; a missing path is
     * passed over without error.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
