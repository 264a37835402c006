/*
 * Tests the GPS tab of MainActivity under Robolectric, with a GpsReceiver shadow behind
 * LocationManager feeding it data. On platform 4 the page parses NMEA sentences: GSA for the
 * satellites used, GSV for signal bars and RMC for position and time. On platform 8 it reads
 * Location and GnssStatus updates instead. Each test starts a head unit, builds the activity on
 * tab 3, feeds data, advances the main looper, then reads the shown text and bar fields. Further
 * tests cover listening while the tab is shown, the auto-time toggle, the view switch and ignored
 * malformed sentences.
 */
package com.valdetra.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valdetra.settings.GpsReceiver;
import com.valdetra.settings.HeadUnit;
import com.valdetra.settings.MainActivity;
import com.valdetra.settings.R;
import com.valdetra.settings.TheApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** MainActivity's GPS tab fed by the unit's receiver (GpsReceiver). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GpsPageTest {
    private static final long FIX_TIME = 1710506096000L; // 2024-03-15 12:34:56 UTC
    /**
     * Formatted in the JVM's default time zone, so the expected clock text follows the machine
     * running the test rather than UTC.
     */
    private static final String FIX_CLOCK = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(FIX_TIME));
    private Activity activity;
    private ActivityController<MainActivity> controller;
    /**
     * Shadow of the app's LocationManager, used to feed sentences, locations and satellites,
     * switch the provider and ask whether the page is listening.
     */
    private GpsReceiver gps;

    // MainActivity opened on the GPS tab; gpsOn: the GPS provider's state when the page is built
    private void open(int platform, boolean gpsOn) {
        HeadUnit.start(2, platform, 1);
        page(gpsOn);
    }

    private void page(boolean gpsOn) {
        gps = Shadow.extract(TheApp.mInit.getSystemService(LocationManager.class));
        // Set before the activity is built, so the page starts from this provider state.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(TheApp.mInit, MainActivity.class).putExtra("page", 3)).setup();
        activity = controller.get();
    }

    // also past the first 50 ms step of platform 8's fallback clock
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // MainActivity's page extra; past the page animation
    private void tab(int page) {
        // Delivered to the running activity through onNewIntent instead of building a new one.
        controller.newIntent(new Intent().putExtra("page", page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks one bar column: the PRN label, a bar target equal to the SNR, the SNR printed under
     * it, and the used flag (1 used in the fix, 0 not).
     */
    private void assertBar(int table, int bar, int bottom, String prn, int snr, int used) {
        assertEquals(prn, text(table));
        CustomerProgressBar signal = activity.findViewById(bar);
        assertEquals(snr, signal.mProgressTarget);
        assertEquals(String.valueOf(snr), text(bottom));
        assertEquals(used, signal.mIsUse);
    }

    @Test
    public void nmeaSentencesGiveFixPositionTimeAndSatellitesUsed() {
        open(4, true);
        // GSA lists 04, 05, 09, 12 and 24 as used, so the count is 5; GSV reports six satellites;
        // RMC's 123456 with 150324 is the fix time.
        gps.nmea("$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39",
                "$GPGSV,2,1,06,04,40,083,46,05,17,308,41,09,07,344,39,12,13,212,00*70",
                "$GPGSV,2,2,06,24,77,010,48,30,30,120,35*7B",
                "$GPRMC,123456,A,3150.7822,N,12134.5678,E,0.0,0.0,150324,,,A*6C");
        idle();
        assertEquals("Position fixed", text(R.id.tv_gps_state));
        // 3150.7822 N is 31° 50.7822′, and 0.7822 × 60 = 46.9″, which is shown truncated as 46.
        assertEquals("31°50′46″", text(R.id.tv_latitude));
        // 12134.5678 E gives 121° 34′, and 0.5678 × 60 = 34.07″, hence 34.
        assertEquals("121°34′34″", text(R.id.tv_longitude));
        assertEquals(FIX_CLOCK, text(R.id.tv_gps_currtime));
        assertEquals("5", text(R.id.tv_satellites_number));
        // 12 has no signal: not listed; 30 is seen but not used
        assertBar(R.id.table01, R.id.seekbar01, R.id.bottom01, "4", 46, 1);
        // With 12 skipped, the bars run 4, 5, 9, 24, 30, so 24 lands in the fourth column and the
        // sixth stays empty.
        assertBar(R.id.table04, R.id.seekbar04, R.id.bottom04, "24", 48, 1);
        assertBar(R.id.table05, R.id.seekbar05, R.id.bottom05, "30", 35, 0);
        assertEquals("", text(R.id.table06));

        // the next GSA uses fewer satellites
        gps.nmea("$GPGSA,A,3,04,05,,,,,,,,,,,2.5,1.3,2.1*39");
        idle();
        assertEquals("2", text(R.id.tv_satellites_number));
    }

    @Test
    public void aSecondGngsaAndBdgsvAreBeiDou() {
        open(4, true);
        // The first GNGSA feeds the GPS row. The second, with PRNs 07 and 11, gives the BeiDou
        // count of 2, and BDGSV supplies their SNRs of 42 and 30.
        gps.nmea("$GNGSA,A,3,04,,,,,,,,,,,,2.5,1.3,2.1*39", "$GNGSA,A,2,07,11,,,,,,,,,,,2.5,1.3,2.1*39",
                "$BDGSV,1,1,02,07,50,100,42,11,20,200,30*60");
        idle();
        assertEquals("Position fixed", text(R.id.tv_bd_state));
        assertEquals("2", text(R.id.tv1_satellites_number));
        assertBar(R.id.bd_table02, R.id.bd_seekbar02, R.id.bd_bottom02, "11", 30, 1);
    }

    @Test
    public void platform8ShowsLocationAndSatelliteStatus() {
        open(8, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.846);
        location.setLongitude(121.576);
        location.setTime(FIX_TIME);
        gps.simulateLocation(location);
        // After the constellation come PRN, SNR, elevation, azimuth, ephemeris, almanac and
        // used-in-fix. Only GPS satellites 4 and 9 are marked used, and 9 has SNR 0, so the GPS
        // count is 1.
        gps.satellites(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 4, 46, 40, 83, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 9, 0, 7, 344, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 30, 35, 30, 120, true, true, false, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GLONASS, 5, 40, 60, 200, true, true, true, false, 0, false, 0)
                .build());
        idle();
        assertEquals("Position fixed", text(R.id.tv_gps_state));
        // 31.846° gives 0.846 × 60 = 50.76′ and 0.76 × 60 = 45.6″, both truncated to 31°50′45″;
        // 121.576° works out the same way to 121°34′33″.
        assertEquals("31°50′45″", text(R.id.tv_latitude));
        assertEquals("121°34′33″", text(R.id.tv_longitude));
        assertEquals(FIX_CLOCK, text(R.id.tv_gps_currtime));
        assertEquals("1", text(R.id.tv_satellites_number));
        assertEquals("1", text(R.id.tv1_satellites_number));
        assertEquals("GLONASS satellites", text(R.id.bd_satellites_number));
        // SNR 0 is shown as unused; GLONASS (PRN 65 and up) goes to the second row
        assertBar(R.id.table02, R.id.seekbar02, R.id.bottom02, "9", 0, 0);
        assertBar(R.id.table03, R.id.seekbar03, R.id.bottom03, "30", 35, 0);
        // The GLONASS satellite with PRN 5 appears as 69, that is, with 64 added.
        assertBar(R.id.bd_table01, R.id.bd_seekbar01, R.id.bd_bottom01, "69", 40, 1);

        // Turning the provider off while the tab is shown resets position and count to
        // placeholders.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        assertEquals("No signal", text(R.id.tv_gps_state));
        assertEquals("000°00'00", text(R.id.tv_latitude));
        assertEquals("0", text(R.id.tv_satellites_number));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
        // Turning the provider back on shows the last fix time again without a new location.
        assertEquals(FIX_CLOCK, text(R.id.tv_gps_currtime));
    }

    @Test
    public void platform8ListensWhileItsTabIsShown() {
        // Built with the provider off, so enabling it while the tab is shown is what starts
        // listening.
        open(8, false);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle();
        assertTrue(gps.listened());
        // An empty sentence and one with no fields must be ignored without stopping the page.
        gps.nmea("", "$GPGSA");
        idle();
        // Leaving the tab stops listening, returning starts it again, and destroying the activity
        // stops it.
        tab(0);
        assertFalse(gps.listened());
        tab(3);
        assertTrue(gps.listened());
        controller.pause().stop().destroy();
        assertFalse(gps.listened());
    }

    private void autoTimeAndViewSwitch(int platform) {
        open(platform, true);
        ToggleButton autoTime = activity.findViewById(R.id.tbn_auto_time);
        assertTrue(autoTime.isChecked()); // gps_auto_time reads 1 when unset
        // Each click flips the toggle and writes gps_auto_time: first 0, then back to 1.
        for (int value : new int[] { 0, 1 }) {
            autoTime.performClick();
            assertEquals(value, Settings.System.getInt(activity.getContentResolver(), "gps_auto_time", -1));
        }
        // The two switch buttons show either the signal bars or the satellite view, one hiding the
        // other.
        activity.findViewById(R.id.tbn_switch_page1).performClick();
        assertTrue(activity.findViewById(R.id.gps_bar_interface).isShown());
        assertFalse(activity.findViewById(R.id.gps_satesllites_view).isShown());
        activity.findViewById(R.id.tbn_switch_page2).performClick();
        assertFalse(activity.findViewById(R.id.gps_bar_interface).isShown());
        assertTrue(activity.findViewById(R.id.gps_satesllites_view).isShown());
    }

    @Test
    public void autoTimeToggleAndViewSwitch() {
        autoTimeAndViewSwitch(4);
    }

    @Test
    public void autoTimeToggleAndViewSwitchOnPlatform8() {
        autoTimeAndViewSwitch(8);
    }

    @Test
    public void gpsOffShowsPlaceholdersAndBadSentencesAreIgnored() {
        // These are static, so they are reset here rather than left to whatever an earlier test
        // set.
        DataGps.mGpsStatus = DataGps.mBDStatus = 0; // no fix since the unit started
        open(4, false);
        assertFalse(gps.listened());
        assertEquals("000°00′00″", text(R.id.tv_latitude));
        assertEquals("0", text(R.id.tv_satellites_number));

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true); // while the page is shown
        idle();
        // The valid GSA and RMC give the fix. The empty, truncated and non-numeric sentences after
        // them must leave it untouched.
        gps.nmea("$GPGSA,A,3,04,,,,,,,,,,,,2.5,1.3,2.1*39",
                "$GPRMC,123456,A,3150.7822,N,12134.5678,E,0.0,0.0,150324,,,A*6C", "", "$GPGSA",
                "$GPGSA,A,1,04", "$GPGSV,x", "$GPRMC,1,A", "$GPRMC,1,A,31x0.7822,N,1213x.5678,E,,,x,,,A");
        idle();
        assertEquals("Position fixed", text(R.id.tv_gps_state));
        assertEquals("31°50′46″", text(R.id.tv_latitude));
        assertEquals("121°34′34″", text(R.id.tv_longitude));
        // Fix mode 1 with no PRNs clears the fix back to placeholders.
        gps.nmea("$GPGSA,A,1,,,,,,,,,,,,,,,*1E"); // the fix is lost
        idle();
        assertEquals("No signal", text(R.id.tv_gps_state));
        assertEquals("000°00′00″", text(R.id.tv_longitude));
    }
}
