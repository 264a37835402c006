package util;

import android.os.SystemClock;

public class TimeLock {
    private long last;
    private long cur;

    /**
     * Checks whether the specified milliseconds have passed since the last reset
     *
     * @param ms milliseconds
     * @return true if the lock has passed the specified milliseconds
     */
    public boolean unlock(int ms) {
        // Uptime pauses in deep sleep, so sleeping time never counts toward ms.
        cur =  SystemClock.uptimeMillis();
        return cur-last >= ms;
    }

    /**
     * Resets the lock
     */
    public void reset() {
        last = SystemClock.uptimeMillis();
    }

    /**
     * Unlocks the lock
     */
    public void zero() {
        // Zero makes cur-last equal the full uptime, so unlock passes for any ms not above
        // milliseconds since boot.
        last = 0L;
    }
}
