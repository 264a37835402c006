package util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the head unit's shared configuration from the ROM's "share" provider: one row with one
 * int per key (1 car amplifier, 2 amplifier, 3 EQ type, 4 DVD loader, 9 customer, 10 platform,
 * 11 UI).
 */
public class ShareHandler {
    public static final Uri CONTENT_URI = Uri.parse("content://com.valdetra.share");

    public static int getInt(ContentResolver cr, int key, int defaultValue) {
        Cursor cursor = null;
        try {
            // Each key is its own path segment on CONTENT_URI. Only column 0 of the first row is
            // read.
            cursor = cr.query(Uri.withAppendedPath(CONTENT_URI, String.valueOf(key)), null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return of a found value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }
}
