package com.valdetra.settings;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The head unit's GPS receiver as the app (targetSdkVersion 19) reaches it. The unit's Android
 * keeps GpsStatus and NMEA listeners; Robolectric on SDK 35 refuses the one and drops the other.
 * This location manager keeps them and hands them what the receiver reports, on the main thread:
 * {@link #nmea} sentences and {@link #satellites} (a GPS_EVENT_SATELLITE_STATUS whose GpsStatus
 * the platform builds from the receiver's GnssStatus). Locations and the provider's state come
 * from ShadowLocationManager (simulateLocation, setProviderEnabled). Registered for all runs in
 * robolectric.properties; reach it with {@code Shadow.extract(context's LocationManager)}.
 */
@Implements(LocationManager.class)
public class GpsReceiver extends ShadowLocationManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A LinkedHashSet keeps registration order and ignores a second add. A listener added twice is
     * called once and removed by one remove.
     */
    private final Set<GpsStatus.Listener> statusListeners = new LinkedHashSet<>();
    private final Set<GpsStatus.NmeaListener> nmeaListeners = new LinkedHashSet<>();
    /**
     * Starts empty, so satellites() has to be called before listeners see any satellites.
     */
    private GnssStatus status = new GnssStatus.Builder().build();

    @Override
    @Implementation
    protected synchronized boolean addGpsStatusListener(GpsStatus.Listener listener) {
        statusListeners.add(listener);
        return true;
    }

    @Override
    @Implementation
    protected synchronized void removeGpsStatusListener(GpsStatus.Listener listener) {
        statusListeners.remove(listener);
    }

    @Implementation
    protected synchronized boolean addNmeaListener(GpsStatus.NmeaListener listener) {
        nmeaListeners.add(listener);
        return true;
    }

    @Implementation
    protected synchronized void removeNmeaListener(GpsStatus.NmeaListener listener) {
        nmeaListeners.remove(listener);
    }

    @Implementation
    protected synchronized GpsStatus getGpsStatus(GpsStatus old) {
        // Built from the latest status on every call; the passed-in object is ignored.
        return GpsStatus.create(status, 0);
    }

    @Override
    public synchronized List<GpsStatus.Listener> getGpsStatusListeners() {
        // A copy, so callers cannot change the registered set.
        return new ArrayList<>(statusListeners);
    }

    /** Whether the app listens to the receiver (status or NMEA). */
    public synchronized boolean listened() {
        return !statusListeners.isEmpty() || !nmeaListeners.isEmpty();
    }

    /** The receiver sends these sentences, in order. */
    public void nmea(String... sentences) {
        for (String sentence : sentences) {
            // One timestamp per sentence, shared by the posted callbacks and
            // ShadowLocationManager's own NMEA listeners.
            long time = System.currentTimeMillis();
            // The copy is taken under the lock. A listener removed after this point still receives
            // the callbacks already posted.
            for (GpsStatus.NmeaListener listener : copy(nmeaListeners)) {
                main.post(() -> listener.onNmeaReceived(time, sentence));
            }
            simulateNmeaMessage(sentence, time);
        }
    }

    /** The receiver reports the satellites it sees. */
    public void satellites(GnssStatus satellites) {
        synchronized (this) {
            // Set before posting, so getGpsStatus called from the callback returns these
            // satellites.
            status = satellites;
        }
        for (GpsStatus.Listener listener : copy(statusListeners)) {
            main.post(() -> listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS));
        }
        // Also reaches GnssStatus.Callback listeners registered through ShadowLocationManager.
        simulateGnssStatus(satellites);
    }

    private synchronized <T> ArrayList<T> copy(Set<T> listeners) {
        return new ArrayList<>(listeners);
    }
}
