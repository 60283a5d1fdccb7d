package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.quanenix.mobile.sdk.core.api.db.DatabaseException;
import co.quanenix.mobile.sdk.core.api.db.OpenHelperFactory;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.dortatix.sdk.core.Logger;

/**
 * Implementation of a SDK database implementation that uses SqliteX library.
 */
public class CustomSqliteDatabaseImpl implements OpenHelperFactory, LogTags {

    public static  final String TAG = "CustomSqliteDatabaseImpl";
    public static  boolean libraryLoaded = false;

    static {
        // Class.forName runs first, so a missing Java binding fails before the native library is
        // loaded. Any error is logged and leaves libraryLoaded false instead of failing class
        // initialization.
        try {
            Class.forName("org.sqlite.database.sqlite.SQLiteDatabase");
            System.loadLibrary("sqliteX");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "Failed to load sqliteX library", e, "DB");
        } catch (Throwable e) {
            Logger.e(TAG, "Failed to load sqliteX library", e, "DB");
        }
    }
    
    @Override
    public OpenHelper createOpenHelper(Context context, String name, int version, OpenHelper.OpenHelperCallback lifeCycleListener) {
        // Fails fast with DatabaseException rather than building a helper that would reach
        // unloaded native code.
        if (!libraryLoaded) {
            throw new DatabaseException("sqliteX library not loaded");
        }
        
        return new CustomSqliteDatabaseOpenHelperWrapper(context, name, version, lifeCycleListener);
    }

    public boolean isAvailable(Context context) {
        return libraryLoaded;
    }
    
    /**
     * Reports encryption support unconditionally, even when the library failed to load.
     */
    public boolean isEncryptionSupported() {
        return true;
    }
}
