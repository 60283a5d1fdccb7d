package co.ralbevio.mobile.push.sdk.db.custom;

import android.content.Context;

import co.ralbevio.mobile.push.sdk.SdkTags;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseException;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseImpl;
import co.ralbevio.mobile.push.sdk.api.db.SdkDatabaseOpenHelper;
import co.dortatix.sdk.core.Logger;

/**
 * Implementation of a SDK database implementation that uses SqliteX library.
 */
public class CustomSqliteDatabaseImpl implements SdkDatabaseImpl, SdkTags {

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
    public SdkDatabaseOpenHelper createOpenHelper(Context context, String name, int version, SdkDatabaseOpenHelper.LifeCycleListener lifeCycleListener) {
        // Fails fast with SdkDatabaseException rather than building a helper that would reach
        // unloaded native code.
        if (!libraryLoaded) {
            throw new SdkDatabaseException("sqliteX library not loaded");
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
