/*
 * Declares a key-value settings store with accessors for strings, bundles and extensions. In this
 * package, the integrity and environment checks read their flags through getString2, and
 * IntegrityChecker also calls containsKey.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import fido.protocol.Authenticator;
import fido.protocol.Extension;
public interface SettingsStore {
    void load();

    void store(String s, String s1, Bundle bundle);

    void save(Bundle bundle);

    Bundle loadBundleFor(String keyPrefix, String category);

    Bundle loadBundle(String parameters_name);

    void clear();

    void overwrite(Bundle bundle);

    void merge(Bundle params);

    Bundle getBundle(String requestMap);

    void saveItems(Extension[] updatedExtensions);

    Extension[] getItemsFor(String metadata);

    Extension[] getItems();

    void overwriteItems(Extension[] serverExts);

    /**
     * Callers here pass a key and a default, then parse the result, so the default must itself
     * parse, as "false" and "0" do.
     */
    String getString2(String policy_exclude, String blank);

    String getStringOrDefault(String requestMap, String blank);

    Bundle getBundleOrDefault(String name, Bundle b);

    byte[] serialize(Authenticator metadata);

	boolean containsKey(String key);
}
