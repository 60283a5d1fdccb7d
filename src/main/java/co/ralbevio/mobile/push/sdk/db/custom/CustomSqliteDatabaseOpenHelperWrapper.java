package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.DatabaseException;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;
import co.dortatix.attributes.AttributesSchema;
import co.fenvomex.client.sdk.core.encryption.EncryptionPrefs;
import co.quanenix.mobile.push.sdk.events.ConfigTableSchema;
import co.brivono.geofence.cache.LocationEventsTable;
import co.zenvenix.registration.RegistrationQueueSchema;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb.EncryptionManager;
import co.dortatix.sdk.core.Logger;

import java.io.File;
import java.io.IOException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * Wrapper for SqliteX database implementation.
 */
public class CustomSqliteDatabaseOpenHelperWrapper implements OpenHelper, LogTags {

    public static final String TAG = "DbAdapter";

    public SQLiteOpenHelper source;

    /**
     * Local implementation of a {@link SQLiteOpenHelper} that handles creating and upgrading of our specific database structure.
     */
    public static class BaseDatabaseHelper extends SQLiteOpenHelper {
        /**
         * This is a handle to the SQLite database we use to store data.
         */
        public SQLiteDatabase database;
        
        public OpenHelperCallback databaseHelperLifeCycleListener;

        /**
         * True only while initiateDatabase runs; getWritableDatabase uses it to reject re-entry
         * from lifecycle callbacks.
         */
        public boolean initializing;
        public Context context;
        public File dbFile;
        public int newVersion;

        public BaseDatabaseHelper(Context context, String name, int version, OpenHelperCallback lifeCycleListener) {
            super(context, name, null, version);
            
            this.context = context;
            this.databaseHelperLifeCycleListener = lifeCycleListener;
            // The name is resolved to a file path here because opening goes through
            // openOrCreateDatabase, not the parent helper's own open logic.
            dbFile = context.getDatabasePath(name);
            newVersion = version;
        }
        
        /**
         * Opens the file, lets encryption and the listener configure it, then brings the schema to
         * newVersion. On any failure it deletes the database file, and its encryption key when
         * encrypted, then rethrows, so the next attempt starts from an empty file.
         */
        private SQLiteDatabase initiateDatabase() {
            
            SQLiteDatabase db = database;

            try {
                initializing = true;
            
                // A missing db file means the database is created here for the first time.
                boolean dbFileExists = dbFile.exists();
                // dbFileExists is read before this call because openOrCreateDatabase creates the
                // file, after which exists() is always true.
                try {
                    db = openOrCreateDatabase();
                } catch (SQLiteException se) {
                    throw new DatabaseException("Failed to open database", se);
                }
                
                // Give the encryption manager a chance to initiate the database.
                EncryptionManager.getInstance(context).onDatabaseConfigure(db, !dbFileExists);
                databaseHelperLifeCycleListener.onConfigure(CustomSqliteDatabaseWrapper.createDatabaseWrapper(db));
                
                // A stored version of 0 means a fresh file and runs onCreate. For example, with
                // newVersion 2, stored 1 runs onUpgrade(1, 2) and stored 3 runs onDowngrade(3, 2).
                int version = db.getVersion();
                if (version != newVersion) {
                    // The migration and the version write share one transaction, so a throwing
                    // callback rolls both back and leaves the old version stored.
                    db.beginTransaction();
                    try {
                        if (version == 0 || version == newVersion) {
                            onCreate(db);
                        } else {
                            if (version > newVersion) {
                                databaseHelperLifeCycleListener.onDowngrade(CustomSqliteDatabaseWrapper.createDatabaseWrapper(db), version, newVersion);
                                
                            }
                            else {
                                databaseHelperLifeCycleListener.onUpgrade(CustomSqliteDatabaseWrapper.createDatabaseWrapper(db), version, newVersion);
                            }
                        }

                        db.setVersion(newVersion);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }

                // When everything is done, mark to the database object that it is available.
                database = db;
                db = database;
            } catch (Throwable e) {
                try {
                    // Reopens the file rather than reusing db, which may still be the previous
                    // handle when the failure came from opening.
                    SQLiteDatabase invalidDatabase = openOrCreateDatabase();
                    SqlDatabase helperDatabase = CustomSqliteDatabaseWrapper.createDatabaseWrapper(invalidDatabase);
                    
                    if (EncryptionPrefs.isDatabaseEncrypted(context)) {
                        File file = new File(invalidDatabase.getPath());
                        String dbFileName = file.getName();
                        
                        EncryptionManager.getInstance(context).clear(dbFileName);
                    }

                    // Closes the reopened handle and removes the database file.
                    helperDatabase.delete();
                }
                catch(Exception ex) {
                    Logger.d(TAG, "Failed to clear database after failure", ex, "DB");
                }
                
                // The original error still propagates after cleanup; cleanup errors are only
                // logged.
                throw e;
            } finally {
                this.initializing = false;
                // A handle that did not become the cached database is closed, so a failed attempt
                // keeps no connection open.
                if (db != null && db != database) {
                    db.close();
                }
            }
            
            return db;
        }

        /**
         * Creates missing parent directories and an empty file before opening by absolute path. An
         * IOException from file creation becomes a DatabaseException.
         */
        private SQLiteDatabase openOrCreateDatabase() {

            if (!dbFile.exists()) {

                if (!dbFile.getParentFile().exists()) {
                    dbFile.getParentFile().mkdirs();
                }
                try {
                    dbFile.createNewFile();
                    
                    Logger.d(TAG, "Created db file: " + dbFile.getAbsolutePath(), "DB");
                } catch (IOException ex) {
                    throw new DatabaseException("Failed to create db file", ex);
                }
            }
            
            return SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, 0);  
        }
        
        /**
         * Returns a reference to a database that will be used to access data.
         * 
         * @return a {@link SQLiteDatabase} object to use for future database calls.
         */
        @Override
        public SQLiteDatabase getReadableDatabase() {
            // Both accessors share one read-write handle; there is no separate read-only
            // connection.
            return getWritableDatabase();
        }

        /**
         * Returns a reference to a database that will be used to access data.
         * 
         * @return a {@link SQLiteDatabase} object to use for future database calls.
         */
        @Override
        public synchronized SQLiteDatabase getWritableDatabase() {
            
            // If we already have an instance, return it.
            if (database != null) {
                // A cached handle that was closed elsewhere is dropped, and a new one is
                // initialized.
                if (database.isOpen()) {
                    return database;
                }
                else {
                    database = null;
                }
            }

            // Java monitors are reentrant, so synchronized alone would let a lifecycle callback
            // running inside initiateDatabase call back in on the same thread.
            if (initializing) {
                throw new IllegalStateException("getDatabase called recursively");
            }
            
            SQLiteDatabase db = null;
            
            // Lets try and get the database file, if we error retry only once.
            try {
                db = initiateDatabase();
                return db;
            } catch (Exception e) {
                
                // The first failure has already deleted the database, so the retry opens a fresh,
                // empty one. If that also fails, the result is null rather than an exception.
                try {
                    Logger.e(TAG, "Failed to initiate database for 1st time", e, "DB");
                    db = initiateDatabase();
                    return db;
                } catch (Exception ex) {
                    return null;
                }
            }
        }

        @Override
        public synchronized void close() {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = null;
            super.close();
        }

        /**
         * Creates the database if this is the first time it has been accessed.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            databaseHelperLifeCycleListener.onCreate(CustomSqliteDatabaseWrapper.createDatabaseWrapper(db));
        }
        
        /**
         * Handles database upgrades.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            databaseHelperLifeCycleListener.onUpgrade(CustomSqliteDatabaseWrapper.createDatabaseWrapper(db), oldVersion, newVersion);
        }
    }

    /**
     * Database helper used to create and open the database for this action
     */
    public static class DatabaseHelper extends CustomSqliteDatabaseOpenHelperWrapper {
        
        public DatabaseHelper(Context context) {
            // Database file name and schema version. Raising the version sends existing installs
            // through onUpgrade below.
            super(context, "mce3x", 2, new OpenHelperCallback() {
                
                @Override
                public void onConfigure(SqlDatabase db) {
                }
                
                /**
                 * Creates the database if this is the first time it has been accessed.
                 */
                @Override
                public void onCreate(SqlDatabase db) {
                    Logger.d(TAG, "Creating database", "DB");

                    new ConfigTableSchema().onCreate(db);
                    new RegistrationQueueSchema().onCreate(db);
                    new AttributesSchema().onCreate(db);
                    new LocationEventsTable().onCreate(db);
                }

                /**
                 * Handles database upgrades.
                 */
                @Override
                public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) {
                    Logger.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data", "DB");
                    new ConfigTableSchema().onUpgrade(db, oldVersion, newVersion);
                    new RegistrationQueueSchema().onUpgrade(db, oldVersion, newVersion);
                    new AttributesSchema().onUpgrade(db, oldVersion, newVersion);
                    // After the per-table upgrade steps, onCreate runs again for all four tables.
                    onCreate(db);
                }
                
                // Downgrades leave the schema untouched; initiateDatabase still stores the lower
                // version.
                @Override
                public void onDowngrade(SqlDatabase db, int currentVersion, int newVersion) {
                }
            });
        }
    }
    
    public CustomSqliteDatabaseOpenHelperWrapper(Context context, String name, int version, final OpenHelperCallback lifeCycleListener) {
        source = new BaseDatabaseHelper(context, name, version, lifeCycleListener); 
    }
    
    /**
     * Begins a transaction on this database.  Transactions start a lock on the database and blocks all other access until the transaction is ended.
     * Use this for concurrency control. Call setTransactionSuccessful in order to avoid an implicit rollback of the transaction.
     */
    @Override
    public void beginTransaction() {
        
        // Begins on the same handle endTransaction uses, since getReadableDatabase returns the
        // writable one.
        source.getReadableDatabase().beginTransaction();
    }

    /**
     * Closes any open {@link SQLiteDatabase}s in order to save resources.
     */
    @Override
    public synchronized void close() {
        
        source.close();
    }

    /**
     * Creates and returns a query builder.
     * 
     * @return a new query builder.
     */
    @Override
    public QueryBuilder createQueryBuilder() {
        
        return new CustomSqliteQueryBuilderWrapper();
    }

    /**
     * Explicitly end the current transaction.
     */
    @Override
    public void endTransaction() {

        source.getWritableDatabase().endTransaction();
    }

    /**
     * Returns a reference to a database that will be used to access data.
     * 
     * @return a {@link SQLiteDatabase} object to use for future database calls.
     */
    @Override
    public SqlDatabase getReadableDatabase() {
        
        // A null from the helper after a failed retry still yields a wrapper, and calls on that
        // wrapper then throw NullPointerException.
        return CustomSqliteDatabaseWrapper.createDatabaseWrapper(source.getReadableDatabase());
    }

    /**
     * Returns a reference to a database that will be used to access data.
     * 
     * @return a {@link SQLiteDatabase} object to use for future database calls.
     */
    @Override
    public SqlDatabase getWritableDatabase() {
        
        return CustomSqliteDatabaseWrapper.createDatabaseWrapper(source.getWritableDatabase());
    }
}
