/*
 * Exposes the SDK's SQLite tables through a ContentProvider. A Uri under the package-derived
 * authority is matched to a code, the code picks the SQL table (metrics to stats, tags to
 * TagQueue, registrations to RegistrationQueue), and the call runs on the writable database from
 * DatabaseHelper. ContentUriData builds both the authority registered in the matcher and the Uris
 * that MetricsDataAccess and the task queues pass in, from the same package name. Changes notify
 * observers of the Uri. An unknown Uri throws UnsupportedOperationException, and an unavailable
 * database yields null or zero instead of an error.
 */
package com.ralnevan.sdk.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.ralnevan.sdk.util.Logger;

import java.util.Arrays;

public class Provider extends ContentProvider {

    private DBAdapter.DatabaseHelper dbHelper;
    /**
     * Static, so all Provider instances share one matcher, and each onCreate rebuilds it from that
     * instance's authority.
     */
    private static UriMatcher uriMatcher;
    private ContentUriData uriData;

    @Override
    public boolean onCreate() {
        uriData = new ContentUriData(getContext());
        initUriMatcher();
        dbHelper = new DBAdapter.DatabaseHelper(getContext());

        return dbHelper != null;
    }

    /**
     * Returns null, after logging, when the helper is null or opening the database throws; every
     * caller checks for null instead of propagating an exception.
     */
    private SQLiteDatabase getDatabase(DBAdapter.DatabaseHelper dbHelper) {

        try {
            return dbHelper != null ? dbHelper.getWritableDatabase() : null;
        }
        catch (Exception e) {
            Logger.logError("Provider", "Error while getting writableDataBase");
        }

        return null;
    }

    /**
     * Init URI Maping to SQL Table Names.
     * Codes: 100/101 metrics (stats), 200 tags (TagQueue), 300 registrations (RegistrationQueue).
     */
    void initUriMatcher() {

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(uriData.getAuthority(), "metrics", 100);
        uriMatcher.addURI(uriData.getAuthority(), "metrics/#", 101);
        uriMatcher.addURI(uriData.getAuthority(), "tags", 200);
        uriMatcher.addURI(uriData.getAuthority(), "registrations", 300);
    }

    /**
     * Query all TABLES and return a cursor over the result set.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Logger.logDebug("Provider", "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String orderBy = sortOrder;
        String groupBy = null;
        String having = null;

        // Only codes 100, 200 and 300 select a table here; 101, a single metric, falls to the
        // default and throws, as it does in insert, delete and update.
        switch (uriMatcher.match(uri)) {

            case 200:
                qb.setTables("TagQueue");
                break;

            case 100:
                qb.setTables("stats");
                break;

            case 300:
                qb.setTables("RegistrationQueue");
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        SQLiteDatabase db = getDatabase(dbHelper);

        Cursor c = null;

        // With no database the query is not run and null is returned, which MetricsDataAccess and
        // TasksQueueImpl check for before reading.
        if (db != null) {
            c = qb.query(db, projection, selection, selectionArgs, groupBy, having, orderBy);
            // Registers the cursor with the content resolver for this Uri, so observers of the
            // cursor learn of later notifyChange calls on it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    /**
     * Return the MIME type to match a given URI.
     */
    @Override
    public String getType(Uri uri) {

        // Maps each matched code to a vendor MIME type: the dir types cover whole tables, and the
        // item type covers a single metric row (code 101).
        switch (uriMatcher.match(uri)) {

            case 200:
                return "vnd.ralnevan.cursor.dir/tags";

            case 100:
                return "vnd.ralnevan.cursor.dir/stats";

            case 101:
                return "vnd.ralnevan.cursor.item/stats";

            case 300:
                return "vnd.ralnevan.cursor.dir/registrations";

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Inserts a row into TABLES. Returns a URI with the row ID appended, or null if the database is unavailable.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Logger.logDebug("Provider", "insert(uri=" + uri + ", values=" + values.toString() + ")");

        Uri out = null;

        long rowID = 0;

        String table;

        SQLiteDatabase db = getDatabase(dbHelper);

        // The database is checked before the Uri is matched, so with no database even an unknown
        // Uri returns null instead of throwing.
        if (db == null)
            return null;

        switch (uriMatcher.match(uri)) {

            case 200:
                table = "TagQueue";
                out = uriData.getTagsUri();
                break;

            case 100:
                table = "stats";
                out = uriData.getMetricsUri();
                break;

            case 300:
                table = "RegistrationQueue";
                out = uriData.getRegistrationsUri();
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        rowID = db.insert(table, null, values);

        if (rowID > 0) {
            out = ContentUris.withAppendedId(out, rowID);
            getContext().getContentResolver().notifyChange(out, null);
        } else
            throw new SQLException("Failed to insert row into " + uri);

        return out;
    }

    /**
     * Deletes record(s) from TABLES. Where the optional whereClause is specified, the rows affected are those that match the provided criteria. Returns the number of rows affected.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String table;

        int count = 0;

        switch (uriMatcher.match(uri)) {

            case 200:
                table = "TagQueue";
                break;

            case 100:
                table = "stats";
                break;

            case 300:
                table = "RegistrationQueue";
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        SQLiteDatabase db = getDatabase(dbHelper);

        // A null selection deletes every row, which is how the clear methods of TasksQueueImpl and
        // MetricsDataAccess empty a table. With no database nothing is deleted, no one is notified
        // and 0 is returned.
        if (db != null) {
            count = db.delete(table, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Updates record(s) in TABLES that match the selection. Returns the number of rows affected.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        Logger.logDebug("Provider", "update(uri=" + uri + ", values=" + values.toString() + ")");

        String table;

        int count = 0;

        switch (uriMatcher.match(uri)) {

            case 200:
                table = "TagQueue";
                break;

            case 100:
                table = "stats";
                break;

            case 300:
                table = "RegistrationQueue";
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

        SQLiteDatabase db = getDatabase(dbHelper);

        // Same null-database rule as delete: no update runs, no notification is sent, and the
        // result is 0.
        if (db != null) {
            count = db.update(table, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Provides the apps content provider url (content://yourapppackage.RALNEVAN_PROVIDER/)
     */
    static class ContentUriData {

        private final String authority;

        ContentUriData(Context context) {
            // Example: package com.example.app gives authority com.example.app.RALNEVAN_PROVIDER, which
            // must equal the provider's declared authority.
            authority = context.getPackageName() + ".RALNEVAN_PROVIDER";
        }

        /**
         * @return The apps authority (yourapppackage.RALNEVAN_PROVIDER)
         */
        String getAuthority() {
            return authority;
        }

        /**
         * @return The content url for the tags table (content://yourapppackage.RALNEVAN_PROVIDER/tags)
         */
        Uri getTagsUri() {
            return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/tags");
        }

        /**
         * @return The content url for the registration table (content://yourapppackage.RALNEVAN_PROVIDER/registrations)
         */
        Uri getRegistrationsUri() {
            return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/registrations");
        }

        /**
         * @return The content url for the metrics table (content://yourapppackage.RALNEVAN_PROVIDER/metrics)
         */
        Uri getMetricsUri() {
            return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority + "/metrics");
        }

    }
}
