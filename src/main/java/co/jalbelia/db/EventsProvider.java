/*
 * Exposes the events, registration queue, attributes queue and location events tables through a
 * ContentProvider whose authority is the app package name plus ".MCE_PROVIDER". onCreate must run
 * first, because it builds the ProviderUris and the static UriMatcher that every other method
 * consults. delete, insert, query and update each map the URI to a table name and take the shared
 * OpenHelper from DatabaseAdapter on first use. They reach the database through
 * getfailSafeWritableDatabase, which yields null instead of throwing. Writes notify observers of
 * the changed URI, and query cursors subscribe to their URI so they receive those notices.
 */
package co.jalbelia.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.DatabaseException;

import app.bootstrap.ProviderInitHook;

import static app.strings.StringDecoder.decryptStringChecked;

import java.util.Arrays;

public class EventsProvider extends ContentProvider implements LogTags {

    private static final String TAG = "Provider";
    private static final String EVENTS_URI_POSTFIX = "events"; // NON-NLS
    private static final String EVENTS_ID_URI_POSTFIX = "events/#"; // NON-NLS
    private static final String MCE_ATTRIBUTES_TASKS_URI_POSTFIX = decryptStringChecked("3695");
    private static final String EVENTS_TASKS_URI_POSTFIX = "eventsTasks"; // NON-NLS
    private static final String REGISTRATION_TASKS_URI_POSTFIX = "registrations"; // NON-NLS
    private static final String LOCATION_EVENTS_URI_POSTFIX = "locationEvents"; // NON-NLS

    /**
     * Match codes returned by MATCHER. EVENTS_ID gets its own result only in getType; every other
     * method treats it as an unknown URI.
     */
    private static final int EVENTS = 100;
    private static final int EVENTS_ID = 101;
    private static final int REGISTRATION_TASKS = 300;
    private static final int MCE_ATTRIBUTES_TASKS = 400;
    private static final int LOCATION_EVENTS_TASKS = 500;

    /**
     * Both are instance state: uriData is set in onCreate, and dbHelper stays null until the first
     * data call resolves it.
     */
    private ProviderUris uriData;
    private OpenHelper dbHelper;
    /**
     * Static, so it is shared by all provider instances and rebuilt by each onCreate with that
     * instance's authority.
     */
    private static UriMatcher MATCHER;

    void setupUriMatcher() {
        MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        MATCHER.addURI(uriData.getAuthority(), EVENTS_URI_POSTFIX, EVENTS);
        MATCHER.addURI(uriData.getAuthority(), EVENTS_ID_URI_POSTFIX, EVENTS_ID);
        MATCHER.addURI(uriData.getAuthority(), REGISTRATION_TASKS_URI_POSTFIX, REGISTRATION_TASKS);
        MATCHER.addURI(uriData.getAuthority(), MCE_ATTRIBUTES_TASKS_URI_POSTFIX, MCE_ATTRIBUTES_TASKS);
        MATCHER.addURI(uriData.getAuthority(), LOCATION_EVENTS_URI_POSTFIX, LOCATION_EVENTS_TASKS);
    }


    /**
     * An unknown URI throws before the database is touched. When no writable database is
     * available, nothing is deleted, no change is notified and 0 is returned.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (dbHelper == null) dbHelper = DatabaseAdapter.getHelper(getContext());

        String table = null;
        switch(MATCHER.match(uri)) {
            case EVENTS:
                table = "events";
                break;
            case REGISTRATION_TASKS:
                table = "RegistrationQueue";
                break;
            case MCE_ATTRIBUTES_TASKS:
                table = "MCEAttributesQueue";
                break;
            case LOCATION_EVENTS_TASKS:
                table = "LocationEventsQueue";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        SqlDatabase db = getfailSafeWritableDatabase(dbHelper);
        if(db != null) {
            int delRows = db.delete(table, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return delRows;
        }
        return 0;
    }

    /**
     * Returns a directory MIME type for each table and a separate type for a single event; any
     * unmatched URI throws.
     */
    @Override
    public String getType(Uri uri) {
        String retVal;
        switch(MATCHER.match(uri)) {
            case EVENTS:
                retVal = "vnd.examplecorp.mce.cursor.dir/events";
                break;
            case EVENTS_ID:
                retVal = decryptStringChecked("3698");
                break;
            case REGISTRATION_TASKS:
                retVal = "vnd.examplecorp.mce.cursor.dir/registrations";
                break;
            case MCE_ATTRIBUTES_TASKS:
                retVal = "vnd.examplecorp.mce.cursor.dir/attributes";
                break;
            case LOCATION_EVENTS_TASKS:
                retVal = "vnd.examplecorp.mce.cursor.dir/locationEvents";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return retVal;
    }

    /**
     * Unlike delete, this method matches the URI only after a database is obtained, so when none
     * is available it returns null even for an unknown URI. A row id above zero turns the table
     * URI into its item URI, e.g. id 7 on events gives .../events/7, and that item URI is
     * notified. Any other id raises DatabaseException, which must be unchecked because insert
     * declares no exceptions.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (dbHelper == null) dbHelper = DatabaseAdapter.getHelper(getContext());
        int uriType = MATCHER.match(uri);

        Logger.d(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")", decryptStringChecked("3699"));
        long id = 0;
        Uri retVal = null;
        SqlDatabase db = getfailSafeWritableDatabase(dbHelper);
        if(db != null) {
            switch (uriType) {
                case EVENTS:
                    id = db.insert("events", null, values);
                    retVal = uriData.getEventsContentURI();
                    break;
                case REGISTRATION_TASKS:
                    id = db.insert("RegistrationQueue", null, values);
                    retVal = uriData.getRegistrationTasksContentURI();
                    break;
                case MCE_ATTRIBUTES_TASKS:
                    id = db.insert("MCEAttributesQueue", null, values);
                    retVal = uriData.getAttributesTasksContentURI();
                    break;
                case LOCATION_EVENTS_TASKS:
                    id = db.insert("LocationEventsQueue", null, values);
                    retVal = uriData.getLocationEventsContentURI();
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
            if (id > 0) {
                retVal = ContentUris.withAppendedId(retVal, id);
                getContext().getContentResolver().notifyChange(retVal, null);
            } else {
                throw new DatabaseException("Failed to insert row into " + uri);
            }
        }
        return retVal;
    }

    @Override
    public boolean onCreate() {
        ProviderInitHook.initFromProvider(this);
        uriData = new ProviderUris(getContext());
        setupUriMatcher();
        return true;
    }

    /**
     * Returns null when no helper or writable database can be obtained. The read also runs on the
     * writable handle, with no grouping or having clause.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (dbHelper == null) dbHelper = DatabaseAdapter.getHelper(getContext());

        Logger.d(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + decryptStringChecked("3701"), "DB");
        Cursor c;
        if (dbHelper == null) return null;
        QueryBuilder qb = dbHelper.createQueryBuilder();
        switch (MATCHER.match(uri)) {
            case EVENTS:
                qb.setTables("events");
                break;
            case REGISTRATION_TASKS:
                qb.setTables("RegistrationQueue");
                break;
            case MCE_ATTRIBUTES_TASKS:
                qb.setTables("MCEAttributesQueue");
                break;
            case LOCATION_EVENTS_TASKS:
                qb.setTables("LocationEventsQueue");
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        SqlDatabase db = getfailSafeWritableDatabase(dbHelper);
        if(db != null) {
            // Rows come back in the requested sortOrder, or in the database's default order when
            // it is null.
            c = qb.query(db, projection,
                    selection,
                    selectionArgs,
                    null, // group by
                    null, // having
                    sortOrder); // sort

            // A cursor observes this URI and its descendants, so the item URI notified by insert
            // also reaches a cursor opened on the table URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }
         return null;
    }

    /**
     * Uses the same table mapping as delete. Observers of the given URI are notified after the
     * update even when no row changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (dbHelper == null)
            dbHelper = DatabaseAdapter.getHelper(getContext());

        Logger.d(TAG, "update(uri=" + uri + ", values=" + values.toString() + decryptStringChecked("3704"), "DB");
        String table = null;
        int uriType = MATCHER.match(uri);
        switch (uriType) {
            case EVENTS:
                table = "events";
                break;
            case REGISTRATION_TASKS:
                table = "RegistrationQueue";
                break;
            case MCE_ATTRIBUTES_TASKS:
                table = "MCEAttributesQueue";
                break;
            case LOCATION_EVENTS_TASKS:
                table = "LocationEventsQueue";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        SqlDatabase db = getfailSafeWritableDatabase(dbHelper);
        if(db != null) {
            int affectedRows = db.update(table, values, selection, selectionArgs);

            getContext().getContentResolver().notifyChange(uri, null);
            return affectedRows;
        }
        return 0;
    }

    /**
     * The parameter shadows the field, so a helper fetched here when it is null is used once but
     * not stored. A failure to open the database is logged without the exception and returned as
     * null, which each caller turns into 0 or null.
     */
    private SqlDatabase getfailSafeWritableDatabase(OpenHelper dbHelper){
        if (dbHelper == null)
            dbHelper = DatabaseAdapter.getHelper(getContext());

        if (dbHelper != null) {
            try {
                return dbHelper.getWritableDatabase();
            }catch(Exception e){
                Logger.e(TAG, decryptStringChecked("3696"), "DB");
            }
        }
        return null;
    }
    public static class ProviderUris {

        private final String authority;
        private static final String authoritySuffix = ".MCE_PROVIDER";

        public ProviderUris(Context context) {
            authority = context.getPackageName() + authoritySuffix;
        }

        String getAuthority() {
            return authority;
        }

        public Uri getRegistrationTasksContentURI() {
            return Uri.parse("content://" + authority + "/" + REGISTRATION_TASKS_URI_POSTFIX);
        }

        public Uri getAttributesTasksContentURI() {
            return Uri.parse("content://" + authority + "/" + MCE_ATTRIBUTES_TASKS_URI_POSTFIX);
        }

        Uri getEventsTasksContentURI() {
            return Uri.parse("content://" + authority + "/" + EVENTS_TASKS_URI_POSTFIX);
        }

        public Uri getEventsContentURI() {
            return Uri.parse("content://" + authority + "/" + EVENTS_URI_POSTFIX);
        }

        public Uri getLocationEventsContentURI() {
            return Uri.parse("content://" + authority + "/" + LOCATION_EVENTS_URI_POSTFIX);
        }

    }
}
