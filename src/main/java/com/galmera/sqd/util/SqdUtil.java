/*
 * Queues asynchronous changes to the system message store through a BackgroundQueryHandler:
 * marking a conversation read, deleting one SMS or MMS, or deleting a whole conversation. Delete
 * completions arrive in BackgroundQueryHandler.onDeleteComplete.
 */
package com.galmera.sqd.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

public class SqdUtil {
    private static final Uri THREADS_CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://mms-sms/"), "conversations");
    
    public static void markAsRead(long threadId, BackgroundQueryHandler queryHandle) {
        // Thread ids of zero or below are skipped, so nothing is queued for them.
        if (threadId > 0) {
            Uri uri = ContentUris.withAppendedId(THREADS_CONTENT_URI, threadId);
            ContentValues values = new ContentValues(1);
            values.put("read", 1);
            
            // Restricts the update to messages that are still unread.
            String where = "read = 0";
            queryHandle.startUpdate(3, null, uri, values, where, null);
        }
    }
    
    public static void deleteOneSmsOrMms(long id, boolean isSms, BackgroundQueryHandler queryHandle) {
        Uri messageUri = Uri.withAppendedPath(Uri.parse(isSms ? "content://sms" : "content://mms"), String.valueOf(id));
        queryHandle.startDelete(BackgroundQueryHandler.DELETE_SMS_TOKEN, null, messageUri, null, null);
    }
    
    public static void deleteOneThread(long id, BackgroundQueryHandler queryHandle) {
        Uri uri = ContentUris.withAppendedId(THREADS_CONTENT_URI, id);
        // Uses DELETE_THREAD_TOKEN, so its completion notifies the messenger without writing a log
        // line.
        queryHandle.startDelete(BackgroundQueryHandler.DELETE_THREAD_TOKEN, null, uri, null, null);
    }
}
