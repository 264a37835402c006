/*
 * Exercises the one-key APK install screen against real files under /mnt/usb_storage on the host's
 * file system. Each test creates an onekey folder holding a readme.txt and some APK files, opens
 * ApkInstallActivity5009 and waits until the count label shows the number its scans found.
 * Package, market and media broadcasts are sent through the application, and the main looper is
 * then idled so the screen's receivers act on them. removeInput deletes everything afterwards, so
 * no test sees another test's files.
 */
package com.valdetra.onekeyinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApkInstallTest {
    private static final String ONEKEY = "/mnt/usb_storage/USB_DISK0/udisk0/onekey";
    /**
     * The first test expects both files to be counted, so the extension match ignores case, while
     * readme.txt is not counted.
     */
    private static final String[] APKS = {ONEKEY + "/navi.apk", ONEKEY + "/Music.APK"};
    private static final String ONEKEY1 = "/mnt/usb_storage/USB_DISK1/udisk0/onekey";
    /**
     * One file sits on the first drive and one on a second drive, USB_DISK1.
     */
    private static final String[] MORE = {ONEKEY + "/maps.apk", ONEKEY1 + "/radio.apk"};

    @After
    public void removeInput() {
        new File(ONEKEY + "/readme.txt").delete();
        for (String p : APKS) {
            new File(p).delete();
        }
        for (String p : MORE) {
            new File(p).delete();
        }
        // Directories are listed from deepest to outermost, so each one is already empty when its
        // turn comes; File.delete does not remove a directory that still has contents.
        for (String p : new String[] {ONEKEY, "/mnt/usb_storage/USB_DISK0/udisk0",
                "/mnt/usb_storage/USB_DISK0", ONEKEY1, "/mnt/usb_storage/USB_DISK1/udisk0",
                "/mnt/usb_storage/USB_DISK1", "/mnt/usb_storage"}) {
            new File(p).delete(); // only when empty
        }
    }

    @Test
    public void twoApksAreListedATapStartsTheInstallerAndInstallAllWithNoneSaysSo() throws Exception {
        HeadUnit.start(2, 8, 1);
        ApkInstallActivity5009 a = open(APKS);
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // The name is read from the view at position 1, so the expected path matches whatever
        // order the adapter uses.
        String name = ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textView))
                .getText().toString();
        grid.performItemClick(null, 1, 1);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path is built from the folder and the label, so the label is expected to show the
        // file name.
        assertEquals(ONEKEY + "/" + name, install.getData().getPath());

        for (String p : APKS) {
            new File(p).delete();
        }
        // With every APK gone, open waits for a count of 0 before Install all is pressed.
        ApkInstallActivity5009 b = open();
        b.findViewById(R.id.install_all_apk).performClick();
        assertTrue(ShadowToast.showedCustomToast(b.getString(R.string.onekey_sd_no_apk), R.id.toast_message));
        assertEquals(null, shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void installAllStartsEachNextInstallOnPackageAddedAndRefusesASecondRun() throws Exception {
        HeadUnit.start(2, 8, 1);
        ApkInstallActivity5009 a = open(APKS);
        View all = a.findViewById(R.id.install_all_apk);
        // The click shows a confirmation dialog, and the run starts only once its positive button
        // is pressed.
        all.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, all.getVisibility());
        HashSet<String> installed = new HashSet<String>();
        Intent first = shadowOf(a).getNextStartedActivity();
        // During a run each install intent carries fyt_test set to true.
        assertTrue(first.getBooleanExtra("fyt_test", false));
        installed.add(first.getData().getPath());

        // onClick is called directly because the hidden button cannot be tapped.
        a.onClick(all); // the button is hidden; a second run is refused
        assertTrue(ShadowToast.showedCustomToast(a.getString(R.string.onekey_is_all_install_flag),
                R.id.toast_message));
        // Each package-added broadcast starts the next APK. Paths are collected in a set because
        // the install order is not fixed.
        packageAdded();
        installed.add(shadowOf(a).getNextStartedActivity().getData().getPath());
        assertEquals(new HashSet<String>(Arrays.asList(APKS)), installed);

        // Once the last APK is done, a further broadcast starts nothing, shows the button again,
        // closes the dialog and shows the finish toast.
        packageAdded();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, all.getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(a.getString(R.string.onekey_all_apk_finish_show),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void aReinstallCountsOnceAFailedInstallGoesOnAndAnEjectEndsTheRun() throws Exception {
        HeadUnit.start(2, 8, 1);
        ApkInstallActivity5009 a = open(APKS[0], APKS[1], MORE[0]);
        a.findViewById(R.id.install_all_apk).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The newest dialog after confirming is treated as the run's progress dialog.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        HashSet<String> installed = new HashSet<String>();
        installed.add(shadowOf(a).getNextStartedActivity().getData().getPath());

        Uri pkg = Uri.parse("package:com.example.app"); // already installed: a reinstall
        // An added broadcast marked EXTRA_REPLACING plus a replaced broadcast for the same package
        // must advance the run once. The check for no further activity below proves this.
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, pkg).putExtra(Intent.EXTRA_REPLACING, true),
                new Intent(Intent.ACTION_PACKAGE_REPLACED, pkg));
        installed.add(shadowOf(a).getNextStartedActivity().getData().getPath());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // A market result of 0 counts as a failed install, and the run still moves on to the next
        // APK.
        send(new Intent("com.valdetra.market").putExtra("fyt.market.result", 0)); // failed
        installed.add(shadowOf(a).getNextStartedActivity().getData().getPath());
        assertEquals(3, installed.size());

        // Ejecting the drive ends the run: the progress dialog closes and Install all shows again.
        send(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///mnt/usb_storage/USB_DISK0")));
        // Clearing the interrupt flag keeps the later Thread.sleep calls on this thread from
        // throwing InterruptedException.
        Thread.interrupted(); // the receiver interrupts the thread it runs on
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.install_all_apk).getVisibility());
    }

    @Test
    public void twoDrivesMountedTogetherAreEachScanned() throws Exception {
        HeadUnit.start(2, 8, 1);
        ApkInstallActivity5009 a = open();
        // Only the second drive's onekey folder is created here; open already made the first.
        new File(ONEKEY1).mkdirs();
        new File(APKS[0]).createNewFile();
        new File(MORE[1]).createNewFile();
        // Both mounts are sent before one idle, so the two scans overlap. A count of 2 shows that
        // each drive was scanned.
        send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb_storage/USB_DISK0")),
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb_storage/USB_DISK1")));
        GridView grid = (GridView) waitFor(a, 2).findViewById(R.id.gridView);
        // The adapter items are expected to be the full path strings. They are compared as sets
        // because the order across drives is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList(APKS[0], MORE[1])),
                new HashSet<Object>(Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1))));
    }

    // Makes the files and opens the screen.
    private static ApkInstallActivity5009 open(String... apks) throws Exception {
        // mkdirs creates the whole directory chain that removeInput later takes down.
        new File(ONEKEY).mkdirs();
        new File(ONEKEY + "/readme.txt").createNewFile();
        for (String p : apks) {
            new File(p).createNewFile();
        }
        // setup runs create, start and resume, and then the first scan is awaited.
        return waitFor(Robolectric.buildActivity(ApkInstallActivity5009.class).setup().get(), apks.length);
    }

    // Waits for the scans until the count shows n.
    private static ApkInstallActivity5009 waitFor(ApkInstallActivity5009 a, int n) throws Exception {
        TextView count = (TextView) a.findViewById(R.id.tv_apk_number);
        // For example, n = 2 expects the label text followed by " (2)".
        String want = a.getString(R.string.onekey_tv_text) + " (" + n + ")";
        // Up to 500 rounds of a 10 ms sleep and an idle: the sleep gives the scan time, and the
        // idle delivers its update to the label.
        for (int i = 0; i < 500 && !want.equals(count.getText().toString()); i++) {
            Thread.sleep(10);
            idle();
        }
        // If a later scan changed the count after the match, the assert below would catch it.
        Thread.sleep(50); // a scan finding nothing more
        idle();
        assertEquals(want, count.getText().toString());
        return a;
    }

    private static void packageAdded() {
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
    }

    // Sends the broadcasts one after another, then lets the main looper run.
    private static void send(Intent... intents) {
        for (Intent i : intents) {
            // All intents go out before a single idle, so the receivers handle them back to back.
            RuntimeEnvironment.getApplication().sendBroadcast(i);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
