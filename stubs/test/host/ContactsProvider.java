package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Android's contacts provider (authority com.android.contacts), which the host has
 * and Robolectric has not. An insert adds a number with its display_name; a query of
 * phone_lookup/<number> answers that contact's display_name, or no row.
 */
public class ContactsProvider extends ContentProvider {

    private final Map<String, String> _names = new HashMap<String, String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!uri.getPathSegments().get(0).equals("phone_lookup")) {
            throw new IllegalArgumentException("Unrecognized URI: " + uri);
        }
        MatrixCursor c = new MatrixCursor(new String[] { PhoneLookup.DISPLAY_NAME });
        // The number must match exactly and the projection is ignored, unlike Android's
        // PhoneLookup, which matches numbers loosely and returns the columns asked for.
        String name = _names.get(uri.getLastPathSegment());
        if (name != null) {
            c.addRow(new Object[] { name });
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        _names.put(values.getAsString(PhoneLookup.NUMBER), values.getAsString(PhoneLookup.DISPLAY_NAME));
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
