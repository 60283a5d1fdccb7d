/*
 * Says whether a helper can be used for a Context and supports encryption, and builds an
 * OpenHelper for a named, versioned database.
 */
package co.quanenix.mobile.sdk.core.api.db;

import android.content.Context;

public interface OpenHelperFactory {
    boolean isAvailable(Context context);
    boolean isEncryptionSupported();
    OpenHelper createOpenHelper(Context context, String name, int versionNo, OpenHelper.OpenHelperCallback openHelperCallback);
}
