/*
 * Finds the contact name for a phone number through the PhoneLookup content URI; a single shared
 * instance serves every caller.
 */
package com.galmera.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

public class ContactHelper {

    private static final ContactHelper _instance = new ContactHelper();

    public static ContactHelper getContactInstance() {
        return _instance;
    }

    /**
     * The display name of the contact with this number, "" when there is none.
     */
    public String getNameByNumber(Context ctx, String number) {
        // Uri.encode stops characters such as '#' or '/' from breaking the number into other URI
        // parts.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = "";
        Cursor c = ctx.getContentResolver().query(uri, new String[] { PhoneLookup.DISPLAY_NAME },
                null, null, null);
        // A null cursor and an empty one both leave the result as ""; when several contacts match,
        // the first row's name is used.
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    name = c.getString(0);
                }
            } finally {
                // Closed in finally so the cursor is released even if reading it throws.
                c.close();
            }
        }
        return name;
    }
}
