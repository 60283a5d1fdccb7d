/*
 * Holds one eagerly created ExtensionStore for the whole process, and replaceExtensions rebuilds
 * its contents rather than swapping the instance.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import app.uaf.facade.SdkManager;
import fido.protocol.Extension;
public class AuthenticatorStoreHolder {
    private static AuthenticatorStoreHolder instance = new AuthenticatorStoreHolder();
    private SettingsStore store;

    private AuthenticatorStoreHolder() {
        store = new ExtensionStore();
    }

    public static SettingsStore getStore() {
        return instance.store;
    }

    public static void replaceExtensions(Extension[] extensions) {
        // The store is cleared first, the SDK extras are merged in, and the given extensions are
        // applied last.
        getStore().clear();
        getStore().merge(SdkManager.getInstance().getExtras());
        getStore().overwriteItems(extensions);
    }
}
