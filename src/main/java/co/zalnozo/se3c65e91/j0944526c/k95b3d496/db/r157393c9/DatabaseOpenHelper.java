/*
 * Opens the app's SQLite database through Android's SQLiteOpenHelper and hands the database out as
 * SqlDatabase wrappers. CallbackOpenHelper receives the platform's create and upgrade events and
 * passes them, wrapped, to an OpenHelperCallback. DefaultDatabaseOpenHelper supplies a callback
 * that builds the config, registration queue, attributes and location event tables. Transactions
 * begun here run on the helper's cached writable database, so begin and end must be paired on the
 * same helper.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.StringDecoder;
import co.brivono.geofence.cache.LocationEventsTable;
import co.quanenix.mobile.push.sdk.events.ConfigTableSchema;
import co.dortatix.attributes.AttributesSchema;
import co.dortatix.sdk.core.Logger;
import co.zenvenix.registration.RegistrationQueueSchema;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;

/**
 * An implementation of the {@link OpenHelper} interface using Android's <code>SQLiteOpenHelper</code>.
 */
public class DatabaseOpenHelper implements OpenHelper {
    
    private static final String TAG = StringDecoder.decryptStringChecked("3905");

    /**
     * The platform helper opens the database lazily on the first getWritableDatabase or
     * getReadableDatabase call and caches it; the callbacks run at that point.
     */
    protected SQLiteOpenHelper source;

    public DatabaseOpenHelper(Context context, String name, int version, OpenHelperCallback databaseHelperLifeCycleListener) {
        this.source = new CallbackOpenHelper(context, name, version, databaseHelperLifeCycleListener);
    }

    @Override
    public SqlDatabase getWritableDatabase() {
        // Each call makes a new wrapper around the same cached SQLiteDatabase, so closing any one
        // wrapper closes the connection shared by all.
        return SqliteDatabaseWrapper.wrap(source.getWritableDatabase());
    }

    @Override
    public SqlDatabase getReadableDatabase() {
        return SqliteDatabaseWrapper.wrap(source.getReadableDatabase());
    }

    @Override
    public void beginTransaction() {
        // Goes straight to the writable database, opening it first, and running the create or
        // upgrade callbacks, if it is not yet open.
        source.getWritableDatabase().beginTransaction();
    }

    @Override
    public void endTransaction() {
        source.getWritableDatabase().endTransaction();
    }

    @Override
    public void close() {
        // Locks this wrapper, not the platform helper, so it only orders close against other code
        // synchronized on this object.
        synchronized (this) {
            source.close();
        }
    }

    @Override
    public QueryBuilder createQueryBuilder() {
        return new SqlQueryBuilder();
    }

    public static class DefaultDatabaseOpenHelper extends DatabaseOpenHelper {

        public DefaultDatabaseOpenHelper(Context context) {
            // Database file "mce3x" at schema version 2: a fresh install runs onCreate once, while
            // an existing version 1 file triggers onUpgrade(db, 1, 2).
            super(context, "mce3x", 2, new OpenHelperCallback() {
                @Override
                public void onCreate(SqlDatabase database) {
                    Logger.d(StringDecoder.decryptStringChecked("3892"), "Creating database");

                    (new ConfigTableSchema()).onCreate(database);
                    (new RegistrationQueueSchema()).onCreate(database);
                    (new AttributesSchema()).onCreate(database);
                    (new LocationEventsTable()).onCreate(database);
                }

                @Override
                public void onUpgrade(SqlDatabase database, int oldVersion, int newVersion) {
                    String message = "Upgrading database from version " + oldVersion + " to " + newVersion
                            + ", which will destroy all old data";
                    Logger.w(StringDecoder.decryptStringChecked("3893"), message);

                    (new ConfigTableSchema()).onUpgrade(database, oldVersion, newVersion);
                    (new RegistrationQueueSchema()).onUpgrade(database, oldVersion, newVersion);
                    (new AttributesSchema()).onUpgrade(database, oldVersion, newVersion);
                    // After the three schemas have upgraded, onCreate runs every table creation
                    // again, including LocationEventsTable, which has no upgrade step in this
                    // method. A version 1 file thus goes through three onUpgrade calls, then four
                    // onCreate calls.
                    onCreate(database);
                }

                @Override
                public void onConfigure(SqlDatabase database) {
                }

                @Override
                public void onDowngrade(SqlDatabase database, int oldVersion, int newVersion) {
                }
            });
        }
    }


    public static class CallbackOpenHelper extends SQLiteOpenHelper {

        protected OpenHelperCallback databaseHelperLifeCycleListener;

        public CallbackOpenHelper(Context context, String name, int version, OpenHelperCallback databaseHelperLifeCycleListener) {
            // Passes a null CursorFactory, so queries use the platform's default cursors.
            super(context, name, null, version);

            this.databaseHelperLifeCycleListener = databaseHelperLifeCycleListener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this inside a transaction only when the file has no schema
            // version yet, so the listener's table creation commits or rolls back as one unit.
            databaseHelperLifeCycleListener.onCreate(SqliteDatabaseWrapper.wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            databaseHelperLifeCycleListener.onUpgrade(SqliteDatabaseWrapper.wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            // Calls only the platform default; this helper never invokes the listener's
            // onConfigure.
            super.onConfigure(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Defers to the platform default, which throws SQLiteException for any downgrade; the
            // listener's onDowngrade is not called.
            super.onDowngrade(db, oldVersion, newVersion);
        }

    }
}
