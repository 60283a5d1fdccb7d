/*
 * Decides once, when the class is initialized, whether the native sqliteX library can be loaded
 * and records the result in libraryLoaded. isAvailable reports that flag, and createOpenHelper
 * refuses to build an EncryptedDatabase without it.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.encrypteddb;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.db.DatabaseException;
import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.OpenHelperFactory;

import app.reflect2.ReflectUtils;
import app.strings.StringDecoder;

/**
 * Uses the org.sqlite android wrapper.
 * Loads the native sqliteX library.
 */
public class SqliteDatabaseProvider implements OpenHelperFactory, LogTags {

    private static final String TAG = "CustomSqliteDatabaseImpl";

    private static boolean libraryLoaded = false;

    static {
        try {
            // Runs ahead of loadLibrary; if it throws, the library is never loaded and
            // libraryLoaded stays false.
            ReflectUtils.forName(StringDecoder.decryptStringChecked("4110"));
            System.loadLibrary("sqliteX");
            libraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "Failed to load sqliteX library", e, "DB");
        } catch (Throwable e) {
            // Any other failure, including one from the preceding lookup, is logged the same way,
            // so class initialization does not fail and callers see only the false flag.
            Logger.e(TAG, "Failed to load sqliteX library", e, "DB");
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return libraryLoaded;
    }

    @Override
    public boolean isEncryptionSupported() {
        // Answers true whatever libraryLoaded holds; check isAvailable before relying on it.
        return true;
    }

    @Override
    public OpenHelper createOpenHelper(Context context, String databaseName, int databaseVersion, OpenHelper.OpenHelperCallback openHelperCallback) {
        if (!libraryLoaded) {
            throw new DatabaseException("sqliteX library not loaded");
        }

        return new EncryptedDatabase(context, databaseName, databaseVersion, openHelperCallback);
    }
}
