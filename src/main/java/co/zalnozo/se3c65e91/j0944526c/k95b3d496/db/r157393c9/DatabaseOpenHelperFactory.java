/*
 * Supplies the platform SQLite helper: each createOpenHelper call builds a new DatabaseOpenHelper,
 * and the factory always reports itself available and never reports encryption support.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.db.r157393c9;

import android.content.Context;

import co.quanenix.mobile.sdk.core.api.db.OpenHelper;
import co.quanenix.mobile.sdk.core.api.db.OpenHelperFactory;

/**
 * Factory for creating open helpers that use callbacks to initiate and/or upgrade the database.
 */
public class DatabaseOpenHelperFactory implements OpenHelperFactory {


    @Override
    public OpenHelper createOpenHelper(Context context, String name, int version, OpenHelper.OpenHelperCallback callback) {
        // Nothing is opened here; the file opens on the first database request made through the
        // returned helper.
        return new DatabaseOpenHelper(context, name, version, callback);
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isEncryptionSupported() {
        return false;
    }
}
