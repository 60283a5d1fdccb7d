/*
 * Opens one SQLite database file through a helper that applies EncryptionManager's key setup
 * before any schema work, then hands the connection out as SqlDatabase wrappers through the
 * OpenHelper interface. EncryptedDatabase passes each call to an EncryptedOpenHelper. That helper
 * caches a single open connection and, when the stored version differs, runs the create, upgrade
 * or downgrade callback inside one transaction. If opening or migrating fails, it clears the
 * file's key, calls delete on a fresh handle and tries once more. DefaultEncryptedDatabase fixes
 * the name and version 2 and supplies the callbacks that build the four schemas.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb;

import android.content.Context;

import co.brivono.geofence.cache.LocationEventsTable;
import co.fenvomex.client.sdk.core.encryption.EncryptionPrefs;
import co.quanenix.mobile.push.sdk.events.ConfigTableSchema;
import co.dortatix.attributes.AttributesSchema;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.zenvenix.registration.RegistrationQueueSchema;
import co.quanenix.mobile.sdk.core.api.db.QueryBuilder;
import co.quanenix.mobile.sdk.core.api.db.SqlDatabase;
import co.quanenix.mobile.sdk.core.api.db.DatabaseException;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper.OpenHelperCallback;

import app.strings.StringDecoder;

import java.io.File;
import java.io.IOException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

public class EncryptedDatabase implements OpenHelper, LogTags {
    private static final String TAG = StringDecoder.decryptStringChecked("3000");

    /**
     * The one helper that owns the connection; every method below delegates to it, so readable and
     * writable access share the same cached connection.
     */
    protected SQLiteOpenHelper source;
    
    public EncryptedDatabase(Context context, String dbName, int version, OpenHelperCallback helperCallback) {
        source = new EncryptedOpenHelper(context, dbName, version, helperCallback);
    }

    /* (non-Javadoc)
     * @see co.quanenix.mobile.client.sdk.api.db.OpenHelper#getWritableDatabase()
     */
    @Override
    public SqlDatabase getWritableDatabase() {
        // Each call wraps the helper's cached connection anew; the helper returns null when both
        // open attempts fail, and that null is what gets passed to wrap.
        return SqliteDatabaseWrapper.wrap(source.getWritableDatabase());
    }
    
    /* (non-Javadoc)
     * @see co.quanenix.mobile.client.sdk.api.db.OpenHelper#getReadableDatabase()
     */
    @Override
    public SqlDatabase getReadableDatabase() {
        return SqliteDatabaseWrapper.wrap(source.getReadableDatabase());
    }
    
    /* (non-Javadoc)
     * @see co.quanenix.mobile.client.sdk.api.db.OpenHelper#beginTransaction()
     */
    @Override
    public void beginTransaction() {
        // Readable and writable both resolve to the one cached connection in EncryptedOpenHelper,
        // so starting the transaction here and ending it in endTransaction act on the same handle.
        source.getReadableDatabase().beginTransaction();
    }
    
    /* (non-Javadoc)
     * @see co.quanenix.mobile.client.sdk.api.db.OpenHelper#endTransaction()
     */
    @Override
    public void endTransaction() {
        source.getWritableDatabase().endTransaction();
    }
    
    /* (non-Javadoc)
     * @see co.quanenix.mobile.client.sdk.api.db.OpenHelper#close()
     */
    @Override
    public void close() {
        // Locks on this wrapper, while the helper's own close also locks on the helper itself.
        synchronized (this) {
            source.close();
        }
    }
    
    /* (non-Javadoc)
     * @see co.quanenix.mobile.client.sdk.api.db.OpenHelper#createQueryBuilder()
     */
    @Override
    public QueryBuilder createQueryBuilder() {
        return new QueryBuilderWrapper();
    }

    /**
     * Replaces SQLiteOpenHelper's own open logic: the file path is resolved once in the
     * constructor, the open connection is kept in database, and initializing marks a migration in
     * progress.
     */
    public static class EncryptedOpenHelper extends SQLiteOpenHelper {

        protected File dbFile;
        
        /**
         * True only while openAndMigrate runs; it lets getWritableDatabase reject a nested open on
         * the same thread, for example from a lifecycle callback, because the monitor is reentrant
         * and would not block it.
         */
        protected boolean initializing;
        protected Context context;
        /**
         * Target schema version, compared with the file's stored version on every fresh open.
         */
        protected int newVersion;
        protected SQLiteDatabase database;

        protected OpenHelperCallback databaseHelperLifeCycleListener;
        
        public EncryptedOpenHelper(Context c, String name, int version, OpenHelperCallback callback) {
            // Passes null as the cursor factory; the version is also kept in newVersion because
            // the overriding open path does the comparison itself.
            super(c, name, null, version);
            this.context = c;
            this.databaseHelperLifeCycleListener = callback;
            // Resolves name inside the app's database directory; openOrCreateFile creates the
            // parent folders if they are missing.
            this.dbFile = context.getDatabasePath(name);
            this.newVersion = version;
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            databaseHelperLifeCycleListener.onCreate(SqliteDatabaseWrapper.wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            databaseHelperLifeCycleListener.onUpgrade(SqliteDatabaseWrapper.wrap(db), oldVersion, newVersion);
        }
        
        
        /**
         * Returns the cached connection while it is open and drops a closed one. After a first
         * failure it logs and runs openAndMigrate again, by which time the cleanup step has
         * cleared the key and called delete. If the second attempt also fails, it returns null
         * instead of throwing.
         */
        @Override 
        public SQLiteDatabase getWritableDatabase() {
            synchronized (this) {
                if (database != null) {
                    if (database.isOpen()) {
                        return database;
                    } else {
                        database = null;
                    }
                }
                
                if (initializing) {
                    throw new IllegalStateException(StringDecoder.decryptStringChecked("4283"));
                }
                
                try {
                    return openAndMigrate();
                } catch (Exception e) {
                    try {
                        Logger.e("DbAdapter", "Failed to initiate database for 1st time", e, "DB");
                        return openAndMigrate();
                    } catch (Exception e2) {
                        return null;
                    }
                }
            }
        }
        
        /**
         * Opens the file, applies the key, lets the callback configure, then brings the stored
         * version to newVersion. Examples: stored 1 calls onUpgrade(1, 2), stored 0 calls
         * onCreate, stored 3 calls onDowngrade(3, 2). The connection is cached only after all of
         * this succeeds; any Throwable triggers cleanup and is rethrown.
         */
        private SQLiteDatabase openAndMigrate() {
            SQLiteDatabase dbInstance = database;
            try {
                initializing = true;
                
                boolean createNew;
                try {
                    // Checked before openOrCreateFile, which creates the file; a check made
                    // afterwards would always find the file and never report a new database.
                    createNew = !dbFile.exists();
                    
                    dbInstance = openOrCreateFile();
                } catch (SQLiteException ex) {
                    throw new DatabaseException("Failed to open database", ex);
                }
                
                // Keying comes before the version read and every callback so that all later
                // statements run on the keyed connection; createNew feeds EncryptionManager's
                // choice between key and rekey.
                EncryptionManager.getInstance(context).onDatabaseConfigure(dbInstance, createNew);
                
                databaseHelperLifeCycleListener.onConfigure(SqliteDatabaseWrapper.wrap(dbInstance));
                
                final int version = dbInstance.getVersion();
                if (version != newVersion) {
                    // Setting the version inside the same transaction means a failing callback
                    // rolls back both the schema changes and the version, so the next open repeats
                    // the same migration.
                    dbInstance.beginTransaction();
                    try {
                        if (version == 0) {
                            onCreate(dbInstance);
                        } else {
                            if (version > newVersion) {
                                databaseHelperLifeCycleListener.onDowngrade(SqliteDatabaseWrapper.wrap(dbInstance), version, newVersion);
                            } else {
                                databaseHelperLifeCycleListener.onUpgrade(SqliteDatabaseWrapper.wrap(dbInstance), version, newVersion);
                            }
                        }
                        dbInstance.setVersion(newVersion);
                        dbInstance.setTransactionSuccessful();
                    } finally {
                        dbInstance.endTransaction();
                    }
                }
                
                // Cached only on success; the finally block below compares against it to decide
                // whether dbInstance must be closed.
                database = dbInstance;                
            } catch (Throwable ex) {
                try {
                    try {
                        // Opens a separate handle for cleanup; the key identifier is the file
                        // name, the same value EncryptionManager uses.
                        SQLiteDatabase cleanupDb = openOrCreateFile();
                        SqlDatabase wrapper = SqliteDatabaseWrapper.wrap(cleanupDb);
                        if (EncryptionPrefs.isDatabaseEncrypted(context)) {
                            String keyId = new File(cleanupDb.getPath()).getName();
                            EncryptionManager.getInstance(context).clear(keyId);
                        }
                        wrapper.delete();
                    } catch (Exception e) {
                        // Cleanup errors are logged and swallowed so that the original failure ex
                        // is the one rethrown.
                        Logger.d(StringDecoder.decryptStringChecked("4281"), "Failed to clear database after failure", e, "DB");
                    }
                    throw ex;
                } finally {
                    // Resets the flag even on failure and closes the half-opened connection unless
                    // it became the cached one.
                    initializing = false;
                    if (dbInstance != null && dbInstance != database) {
                        dbInstance.close();
                    }
                }
            }
            
            initializing = false;
            return dbInstance;
        }
        
        @Override 
        public SQLiteDatabase getReadableDatabase() {
            // Both access modes return the one read-write connection.
            return getWritableDatabase();
        }

        @Override
        public void close() {
            synchronized (this) {
                // Emptying the cache makes the next getWritableDatabase reopen the file and rerun
                // keying and the version check.
                if (database != null && database.isOpen()) {
                    database.close();
                }
                database = null;
                super.close();
            }
        }

        /**
         * Creates missing parent directories and an empty file first, because the open below uses
         * OPEN_READWRITE without a create flag and would fail on a missing file. A failed
         * createNewFile surfaces as an unchecked DatabaseException, which openAndMigrate catches.
         */
        private SQLiteDatabase openOrCreateFile() {
            if (!dbFile.exists()) {
                if (!dbFile.getParentFile().exists()) {
                    dbFile.getParentFile().mkdirs();
                }
                
                try {
                    dbFile.createNewFile();
                    Logger.d("DbAdapter", "Created db file: " + dbFile.getAbsolutePath(), StringDecoder.decryptStringChecked("4282"));
                } catch (IOException e) {
                    throw new DatabaseException("Failed to create db file", e);
                }
            }
            return SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,  SQLiteDatabase.OPEN_READWRITE);
        }
    }
    
    /**
     * Fixed name and schema version 2; each instance builds its own helper, so separate instances
     * hold separate cached connections.
     */
    public static class DefaultEncryptedDatabase extends EncryptedDatabase {
        public DefaultEncryptedDatabase(Context ctx) {
            super(ctx, StringDecoder.decryptStringChecked("2996"), 2, new OpenHelperCallback() {

                @Override
                public void onCreate(SqlDatabase db) {
                    Logger.d(StringDecoder.decryptStringChecked("4305"), "Creating database", "DB");

                    // Creates the four schemas in this order inside the migration transaction
                    // opened by openAndMigrate.
                    new ConfigTableSchema().onCreate(db);
                    new RegistrationQueueSchema().onCreate(db);
                    new AttributesSchema().onCreate(db);
                    new LocationEventsTable().onCreate(db);
                }

                @Override
                public void onConfigure(SqlDatabase db) {}

                @Override
                public void onDowngrade(SqlDatabase db, int oldVersion,
                        int newVersion) {}

                @Override
                public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) {
                    Logger.w("DbAdapter", "Upgrading database from version " + oldVersion
                            + " to " + newVersion + ", which will destroy all old data",
                            StringDecoder.decryptStringChecked("4306"));

                    // Upgrades three of the schemas, then onCreate runs the create step of all
                    // four; the location events table is reached only through that create step.
                    new ConfigTableSchema().onUpgrade(db, oldVersion, newVersion);
                    new RegistrationQueueSchema().onUpgrade(db, oldVersion, newVersion);
                    new AttributesSchema().onUpgrade(db, oldVersion, newVersion);

                    onCreate(db);
                }
            });
        }
    }
}
