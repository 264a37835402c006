package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.SparseIntArray;

/**
 * Stand-in for the head unit ROM's "share" content provider, which holds the unit's
 * configuration: 1 car amplifier, 2 amplifier, 3 EQ type, 4 DVD loader, 9 customer (user id),
 * 10 platform, 11 UI. A key that was never set answers with no row, so the reader falls back to
 * its default.
 */
public class ShareProvider extends ContentProvider {
    public static final String AUTHORITY = "com.valdetra.share";
    private final SparseIntArray mValues = new SparseIntArray();

    public ShareProvider put(int key, int value) {
        mValues.put(key, value);
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        try {
            int key = Integer.parseInt(uri.getLastPathSegment());
            if (mValues.indexOfKey(key) >= 0) {
                cursor.addRow(new Object[]{mValues.get(key)});
            }
        } catch (NumberFormatException e) {
            // not a key: no row
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
