package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android's telephony provider (authorities mms-sms, sms and mms), which the host
 * has and Robolectric has not. SMS, MMS, threads and canonical addresses live in an in-memory
 * SQLite database; only the URIs that the app uses are served, and the inserts that the start
 * loads its input with. Every cursor is tied to content://mms-sms/, which every change notifies.
 */
public class TelephonyProvider extends ContentProvider {

    public static final Uri NOTIFY_URI = Uri.parse("content://mms-sms/");

    private static final int CONVERSATIONS = 1;
    private static final int CONVERSATION = 2;
    private static final int CANONICAL_ADDRESS = 3;
    private static final int SMS = 4;
    private static final int SMS_ID = 5;
    private static final int MMS = 6;
    private static final int MMS_ID = 7;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
        MATCHER.addURI("mms-sms", "conversations/#", CONVERSATION);
        MATCHER.addURI("mms-sms", "canonical-address/#", CANONICAL_ADDRESS);
        MATCHER.addURI("sms", null, SMS);
        MATCHER.addURI("sms", "#", SMS_ID);
        MATCHER.addURI("mms", null, MMS);
        MATCHER.addURI("mms", "#", MMS_ID);
    }

    private static final List<String> SMS_COLUMNS = Arrays.asList("_id", "thread_id", "address",
            "body", "date", "read", "type", "status");
    private static final List<String> MMS_COLUMNS = Arrays.asList("_id", "thread_id", "sub",
            "sub_cs", "date", "read", "m_type", "msg_box", "d_rpt");

    /** One row a thread, its latest message giving date, snippet and snippet_cs. */
    private static final String CONVERSATIONS_SQL = "SELECT t._id, MAX(m.date) AS date,"
            + " COUNT(*) AS message_count, t.recipient_ids, m.snippet, m.snippet_cs,"
            + " SUM(m.read) = COUNT(*) AS read, t.type"
            + " FROM threads t JOIN messages m ON m.thread_id = t._id GROUP BY t._id";

    private SQLiteDatabase _db;

    @Override
    public boolean onCreate() {
        _db = SQLiteDatabase.create(null);
        _db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)");
        _db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, recipient_ids TEXT,"
                + " type INTEGER)");
        _db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER,"
                + " address TEXT, body TEXT, date INTEGER, read INTEGER DEFAULT 0,"
                + " type INTEGER, status INTEGER DEFAULT -1)");
        _db.execSQL("CREATE TABLE mms (_id INTEGER PRIMARY KEY, thread_id INTEGER, sub TEXT,"
                + " sub_cs INTEGER, date INTEGER, read INTEGER DEFAULT 0, m_type INTEGER,"
                + " msg_box INTEGER, d_rpt INTEGER)");
        // Dates in milliseconds: an MMS keeps its date in seconds.
        _db.execSQL("CREATE VIEW messages AS"
                + " SELECT thread_id, date, body AS snippet, 0 AS snippet_cs, read FROM sms"
                + " UNION ALL SELECT thread_id, date * 1000, sub, sub_cs, read FROM mms");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c;
        switch (MATCHER.match(uri)) {
        case CONVERSATIONS:
            // Projection, selection and selectionArgs are ignored, so every caller gets the fixed
            // columns of CONVERSATIONS_SQL. Android's telephony provider honours the projection it
            // is given.
            c = _db.rawQuery(CONVERSATIONS_SQL
                    + (sortOrder == null ? "" : " ORDER BY " + sortOrder), null);
            break;
        case CONVERSATION:
            String id = uri.getLastPathSegment();
            // The sortOrder, selection and selectionArgs of a thread query are not applied here.
            // Android's provider applies them to a thread's messages.
            c = _db.rawQuery(select("sms", SMS_COLUMNS, projection) + " UNION ALL "
                    + select("mms", MMS_COLUMNS, projection), new String[] { id, id });
            break;
        case CANONICAL_ADDRESS:
            c = _db.rawQuery("SELECT address FROM canonical_addresses WHERE _id = ?",
                    new String[] { uri.getLastPathSegment() });
            break;
        default:
            throw new IllegalArgumentException("Unrecognized URI: " + uri);
        }
        c.setNotificationUri(getContext().getContentResolver(), NOTIFY_URI);
        return c;
    }

    /** The projection's columns of one table's rows in a thread, NULL where it has no such column. */
    private static String select(String table, List<String> columns, String[] projection) {
        StringBuilder sql = new StringBuilder();
        for (String column : projection) {
            sql.append(sql.length() == 0 ? "SELECT " : ", ");
            sql.append(column.equals("transport_type") ? "'" + table + "'"
                    : columns.contains(column) ? column : "NULL").append(" AS ").append(column);
        }
        return sql.append(" FROM ").append(table).append(" WHERE thread_id = ?").toString();
    }

    /**
     * An SMS or MMS; its "address" (several are joined with ",") finds or makes its thread, as
     * Android does.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != SMS && match != MMS) {
            throw new IllegalArgumentException("Unrecognized URI: " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("thread_id", threadIdFor(values.getAsString("address").split(",")));
        if (match == MMS) {
            row.remove("address");
        }
        long id = _db.insert(match == SMS ? "sms" : "mms", null, row);
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    private long threadIdFor(String[] addresses) {
        List<Long> ids = new ArrayList<Long>();
        for (String address : addresses) {
            ContentValues v = new ContentValues();
            v.put("address", address.trim());
            ids.add(findOrInsert("canonical_addresses", "address", v));
        }
        Collections.sort(ids);
        ContentValues v = new ContentValues();
        v.put("recipient_ids", TextUtils.join(" ", ids));
        v.put("type", ids.size() > 1 ? 1 : 0);
        return findOrInsert("threads", "recipient_ids", v);
    }

    private long findOrInsert(String table, String key, ContentValues values) {
        Cursor c = _db.query(table, new String[] { "_id" }, key + " = ?",
                new String[] { values.getAsString(key) }, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        return _db.insert(table, null, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != CONVERSATION) {
            throw new IllegalArgumentException("Unrecognized URI: " + uri);
        }
        // The app's selection ("read = 0") takes no arguments.
        String where = "thread_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
        String[] args = { uri.getLastPathSegment() };
        int count = _db.update("sms", values, where, args) + _db.update("mms", values, where, args);
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion here ignores selection and selectionArgs and removes every row the URI matches.
        // Android's provider narrows the rows by the selection.
        String[] id = { uri.getLastPathSegment() };
        int count;
        switch (MATCHER.match(uri)) {
        case CONVERSATION:
            count = _db.delete("sms", "thread_id = ?", id) + _db.delete("mms", "thread_id = ?", id);
            break;
        case SMS_ID:
            count = _db.delete("sms", "_id = ?", id);
            break;
        case MMS_ID:
            count = _db.delete("mms", "_id = ?", id);
            break;
        default:
            throw new IllegalArgumentException("Unrecognized URI: " + uri);
        }
        notifyChange();
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(NOTIFY_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        // This stub always returns null, whereas Android's provider answers a MIME type for its
        // URIs, such as vnd.android.cursor.dir/sms.
        return null;
    }
}
