/*
 * Resolves which OpenHelperFactory to use and the single shared OpenHelper built from it, and
 * offers helpers around that database. getDatabaseImpl reads a factory class name from AlarmStore,
 * instantiates it by reflection and falls back to DatabaseOpenHelperFactory when that instance
 * reports itself unavailable. getHelper passes the factory to createOpenHelper with a callback
 * that builds the schemas. Both caches are static and guarded by the class lock. While no factory
 * can be made they stay null, and the next call tries again. isDbAvailable, getSQLiteDb and
 * EventsProvider all reach the database through getHelper.
 */
package co.jalbelia.db;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9.DatabaseOpenHelperFactory;
import co.brivono.geofence.cache.LocationEventsTable;
import co.fenvomex.client.sdk.core.encryption.EncryptionPrefs;
import co.quanenix.mobile.push.sdk.events.ConfigTableSchema;
import co.dortatix.attributes.AttributesSchema;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.zenvenix.registration.RegistrationQueueSchema;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.OpenHelperFactory;
import co.quanenix.mobile.sdk.core.api.db.DatabaseException;
import co.evtavia.mobile.push.sdk.AlarmStore;

import app.reflect2.ReflectUtils;

import static app.strings.StringDecoder.decryptStringChecked;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Helper class for creating and interacting with the local database
 */
public class DatabaseAdapter implements LogTags {
    /**
     * Current database name
     */
    public static final String DATABASE_NAME = "mce3x";
    /**
     * Current database version
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * Android Log tag
     */
    private static final String TAG = "DbAdapter";

    /**
     * Shared helper, created lazily by getHelper; it stays null until a factory has been resolved.
     */
    private static OpenHelper instance;

    private DatabaseAdapter() {
        // not instantiable
    }

    /**
     * Returns true only when a helper exists and a client for EventsProvider's events URI can be
     * acquired. The client is released at once, since only its presence is tested. Any exception
     * counts as unavailable and is logged.
     */
    public static boolean isDbAvailable(Context context) {
        try {
            OpenHelper helper = getHelper(context);
            if (helper == null) {
                return false;
            }
            Uri eventsUri = new EventsProvider.ProviderUris(context).getEventsContentURI();
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(eventsUri);
            if (client == null) {
                return false;
            }
            client.release();
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "DB not available", e, decryptStringChecked("3620"));
            return false;
        }
    }

    /**
     * Get the current openHelper instance or create a new one
     * @param context the current context
     * @return the current OpenHelper instance
     */
    public static OpenHelper getHelper(Context context) {
        // Locking on the class object makes the null check and the creation atomic, so concurrent
        // callers share one helper. getDatabaseImpl takes the same lock again, which Java allows
        // because monitors are reentrant for the holding thread.
        synchronized (DatabaseAdapter.class) {
            if (instance == null) {
                OpenHelperFactory databaseImpl = getDatabaseImpl(context);
                if (databaseImpl != null) {
                    instance = databaseImpl.createOpenHelper(context, DATABASE_NAME, DATABASE_VERSION, new OpenHelper.OpenHelperCallback() {

                        // Runs on first creation and creates the config, registration queue,
                        // attributes and location events schemas, in that order.
                        @Override
                        public void onCreate(SqlDatabase db) {
                            Logger.d(TAG, "Creating database", decryptStringChecked("3561"));
                            new ConfigTableSchema().onCreate(db);
                            new RegistrationQueueSchema().onCreate(db);
                            new AttributesSchema().onCreate(db);
                            new LocationEventsTable().onCreate(db);
                        }

                        @Override
                        public void onConfigure(SqlDatabase db) {

                        }

                        @Override
                        public void onDowngrade(SqlDatabase db, int oldVersion, int newVersion) {

                        }

                        // Upgrades three schemas and then reruns onCreate. That second step
                        // creates all four schemas again, including the location events table,
                        // which has no upgrade step here.
                        @Override
                        public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) {
                            Logger.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + decryptStringChecked("3562"), "DB");
                            new ConfigTableSchema().onUpgrade(db, oldVersion, newVersion);
                            new RegistrationQueueSchema().onUpgrade(db, oldVersion, newVersion);
                            new AttributesSchema().onUpgrade(db, oldVersion, newVersion);

                            onCreate(db);
                        }
                    });
                }
            }
            return instance;
        }
    }

    private static OpenHelperFactory sdkDatabaseImplInstance;

    /**
     * Returns null when AlarmStore names no implementation or when instantiation throws. The
     * encryption check only chooses which log line is written. The named class needs an accessible
     * no-argument constructor, since it is built through newInstance.
     */
    public static OpenHelperFactory getDatabaseImpl(Context context) {
        synchronized (DatabaseAdapter.class) {
            if (sdkDatabaseImplInstance == null) {
                try {
                    String databaseImpl = AlarmStore.getDatabaseImpl(context);
                    if (databaseImpl != null) {
                        if (EncryptionPrefs.isDatabaseEncrypted(context)) {
                            String encryptionImpl = EncryptionPrefs.getEncryptionImpl(context);
                            String keyGeneratorImpl = EncryptionPrefs.getKeyGeneratorImpl(context);
                            Logger.d(decryptStringChecked("3618"), "Using encrypted database impl: " + databaseImpl + " , " + encryptionImpl + ", " + keyGeneratorImpl, "DB");
                        } else {
                            Logger.d(TAG, "Using database impl: " + databaseImpl, decryptStringChecked("3619"));
                        }
                        sdkDatabaseImplInstance = (OpenHelperFactory) ReflectUtils.forName(databaseImpl).newInstance();
                        // A factory that reports itself unusable for this context is replaced by
                        // the built-in DatabaseOpenHelperFactory.
                        if (!sdkDatabaseImplInstance.isAvailable(context)) {
                            sdkDatabaseImplInstance = new DatabaseOpenHelperFactory();
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Failed to create database impl", e, "DB");
                }
            }
            return sdkDatabaseImplInstance;
        }
    }



    /**
     * Precondition: a factory must be resolvable, because the helper returned by getHelper is
     * dereferenced without a null check.
     */
    public static SqlDatabase getSQLiteDb(Context context) throws DatabaseException {
        return DatabaseAdapter.getHelper(context).getWritableDatabase();
    }

    /**
     * Empties the file first by opening a non-appending FileWriter on it, which truncates it to
     * zero bytes, and then deletes it. If truncation fails, the error is logged and the delete is
     * still attempted. Only the single file at path is touched.
     */
    public static void deleteDatabase(String path) {
        File dbFile = new File(path);
        Logger.d(decryptStringChecked("3617"), "Database clear: " + dbFile.getAbsolutePath(), "DB");
        if (dbFile.exists()) {
            try {
                new PrintWriter(new FileWriter(dbFile)).close();
            } catch (IOException e) {
                Logger.d(decryptStringChecked("3617"), "Clear error", e, "DB");
            }

            dbFile.delete();
        } else {
            Logger.d(decryptStringChecked("3617"), dbFile.getAbsolutePath() + " is already gone", "DB");
        }
    }

}
