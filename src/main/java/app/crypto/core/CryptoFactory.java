/*
 * Builds key stores and secure storage by trying named security methods in priority order and
 * falling back to the next name when one is unknown, unavailable or throws. A static table maps
 * each name to one shared SecurityMethod object. The default order can be replaced by a
 * comma-separated "keyStoreOrder" string in the caller's Bundle. The password overloads skip the
 * search and pair a PasswordStreamCipher with a key from KeyProvider. The Bundle-based lookups and
 * the three-argument overloads throw EncryptionException unless CryptoManager has been
 * initialized.
 */
package app.crypto.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import errors.EncryptionException;
import brinoria.vbcc8f24d.k95b3d496.s12f661c8.filestore.EncryptedFileStorage;
import app.vendor.sdk.crypto.internal.HardwareAttestedMethod;
import app.vendor.sdk.crypto.internal.HardwareKeystoreMethod;
import app.vendor.sdk.crypto.internal.HardwareOsMethod;
import app.vendor.sdk.crypto.internal.KeyProvider;
import app.vendor.sdk.crypto.internal.SecurityMethod;
import app.vendor.sdk.crypto.internal.SoftwareAttestedMethod;
import app.vendor.sdk.crypto.internal.SoftwareKeystoreMethod;
import app.vendor.sdk.crypto.internal.SoftwareNoKeystoreMethod;
import app.vendor.sdk.crypto.internal.SoftwareMethod;
import app.crypto.core.keystore.KeyManager;
import app.keystore.AesStreamCipher;
import app.keystore.PasswordStreamCipher;

public class CryptoFactory {

    /**
     * Default priority order, tried from first to last. "TEE" has no entry in securityMethods, so
     * in the default order it is logged as unrecognized and skipped.
     */
    private static List<String> securityMethodOrder;

    /**
     * One instance per name, created once and shared by every call. The loops look names up here,
     * so a name in the order list with no entry here is skipped.
     */
    private static Map<String, SecurityMethod> securityMethods;

    static {
        // Insertion order is the try order: attested keystores come first and plain "Software" is
        // the last method that can be created.
        securityMethodOrder = new ArrayList<>();
        securityMethodOrder.add("HardwareKeystoreAttested");
        securityMethodOrder.add("SoftwareKeystoreAttested");
        securityMethodOrder.add("HardwareOS");
        securityMethodOrder.add("HardwareKeystore");
        securityMethodOrder.add("SoftwareKeystore");
        securityMethodOrder.add("SoftwareNoKeystore");
        securityMethodOrder.add("Software");
        securityMethodOrder.add("TEE");

        securityMethods = new HashMap<>();
        securityMethods.put("HardwareKeystoreAttested", new HardwareAttestedMethod());
        securityMethods.put("SoftwareKeystoreAttested", new SoftwareAttestedMethod());
        securityMethods.put("HardwareOS", new HardwareOsMethod());
        securityMethods.put("HardwareKeystore", new HardwareKeystoreMethod());
        securityMethods.put("SoftwareKeystore", new SoftwareKeystoreMethod());
        securityMethods.put("SoftwareNoKeystore", new SoftwareNoKeystoreMethod());
        securityMethods.put("Software", new SoftwareMethod());
    }

    private static void requireInitialized() throws EncryptionException {
        if(!CryptoManager.getInstance().isInitialized()) {
            throw new EncryptionException("The crypto SDK has not been initialized.");
        }
    }

    /**
     * When the Bundle sets "useSpecifiedKeyStore" to true, the loops stop checking isAvailable(),
     * so every recognized name in the order is attempted. Null params count as false.
     */
    private static boolean isSpecifiedKeyStoreRequested(Bundle params) {
        return params != null && params.getBoolean("useSpecifiedKeyStore", false);
    }

    /**
     * Returns a new AES stream cipher on each call, with no initialization check.
     */
    public static Cryptography getCryptographyInstance() {
        return new AesStreamCipher();
    }

    /**
     * Returns the key store from the first method whose createKeyStore succeeds. An exception from
     * one method is logged and the next name is tried. EncryptionException is thrown only after
     * the whole order has been walked without a store.
     */
    public static SecureKeyStore getKeyStoreInstance(Context context, Bundle params)
            throws EncryptionException {

        requireInitialized();

        SecureKeyStore keyStore = null;
        List<String> methods = getKeyStoreOrder(params);

        for(String method : methods) {
            SecurityMethod securityMethod = securityMethods.get(method);
            if(null == securityMethod) {
                Log.w("CryptoSdk", "Ignoring unrecognized security method: " + method);
                continue;
            } else if(!isSpecifiedKeyStoreRequested(params) && !securityMethod.isAvailable()) {
                Log.w("CryptoSdk", "Ignoring unavailable security method: " + method);
                continue;
            }

            try {
                keyStore = securityMethod.createKeyStore(context, params);
                // Stops at the first success; without the break, later methods would replace the
                // store that was already created.
                break;
            } catch(Exception e) {
                Log.e("CryptoSdk", "Failed to get secure storage implementation for security method: "
                        + method + ". Try next method if possible.", e);
            }
        }

        // Still null means every name was skipped or failed.
        if(null == keyStore) {
            throw new EncryptionException("No secure key store implementation could be created.");
        }

        return keyStore;
    }

    /**
     * An empty Bundle means the default order is used and the availability checks stay on.
     */
    public static SecureStorage getStorageInstance(Context context)
            throws EncryptionException {
        return getStorageInstance(context, new Bundle());
    }

    public static Cryptography getCryptographyInstance(String password) {
        return new PasswordStreamCipher(password);
    }

    /**
     * A null password falls back to the method search. Otherwise, file storage is built directly
     * from the password cipher and the KeyProvider key, with no initialization check and no
     * security method.
     */
    public static SecureStorage getStorageInstance(Context context, String password)
            throws EncryptionException {
        if(password == null) {
            return getStorageInstance(context, new Bundle());
        } else {
            return new EncryptedFileStorage(context,
                    new PasswordStreamCipher(password),
                    KeyProvider.getKey(context, CryptoManager.DEFAULT_CIPHER_ALGORITHM));
        }
    }

    /**
     * Uses the same selection loop as getKeyStoreInstance, but calls createStorage, so the first
     * method that yields storage wins.
     */
    public static SecureStorage getStorageInstance(Context context, Bundle params)
            throws EncryptionException {

        requireInitialized();

        SecureStorage secureStorage = null;
        List<String> storageMethodOrder = getKeyStoreOrder(params);

        for(String method : storageMethodOrder) {
            SecurityMethod securityMethod = securityMethods.get(method);
            if(null == securityMethod) {
                Log.w("CryptoSdk", "Ignoring unrecognized security method: " + method);
                continue;
            } else if(!isSpecifiedKeyStoreRequested(params) && !securityMethod.isAvailable()) {
                Log.w("CryptoSdk", "Ignoring unavailable security method: " + method);
                continue;
            }

            try {
                secureStorage = securityMethod.createStorage(context, params);
                break;
            } catch(Exception e) {
                Log.e("CryptoSdk", "Failed to get secure storage implementation for security method: "
                        + method + ". Try next method if possible.", e);
            }
        }

        if(null == secureStorage) {
            throw new EncryptionException("No secure storage implementation could be created.");
        }

        return secureStorage;
    }

    /**
     * For example, "keyStoreOrder" = "Software, HardwareOS" gives ["Software", "HardwareOS"]. An
     * absent key, or a string whose split yields no items (such as ""), keeps the default order.
     */
    private static List<String> getKeyStoreOrder(Bundle params) {
        List<String> keyStoreOrder = securityMethodOrder;
        if(params != null) {
            List<String> parsedKeyStoreOrder = parseKeyStoreOrder(params.getString("keyStoreOrder"));
            if(parsedKeyStoreOrder != null && parsedKeyStoreOrder.size() > 0) {
                keyStoreOrder = parsedKeyStoreOrder;
            }
        }
        return keyStoreOrder;
    }

    /**
     * Returns null only for a missing string. Items are trimmed but not filtered, so
     * "Software,,TEE" gives ["Software", "", "TEE"], and the blank and "TEE" items are later
     * skipped as unrecognized.
     */
    private static List<String> parseKeyStoreOrder(String orderString) {
        if(null == orderString) {
            return null;
        }

        List<String> keyStores = new ArrayList<>();
        if(orderString.length() > 0) {
            String[] keyStoreArray = orderString.split(",");
            for(String keyStoreItem : keyStoreArray) {
                keyStoreItem = keyStoreItem.trim();
                keyStores.add(keyStoreItem);
            }
        }
        return keyStores;
    }

    /**
     * The initialization check runs before both branches. With a password, a KeyManager is built
     * directly, and the Bundle is passed to it rather than used for method selection.
     */
    public static SecureKeyStore getKeyStoreInstance(Context context, String password, Bundle params)
            throws EncryptionException, NoSuchAlgorithmException {

        requireInitialized();

        if(password == null) {
            return getKeyStoreInstance(context, params);
        } else {
            return new KeyManager(context, new PasswordStreamCipher(password),
                    KeyProvider.getKey(context, CryptoManager.DEFAULT_CIPHER_ALGORITHM),
                    params);
        }
    }

    /**
     * The initialization check runs first here, then the call follows the same split as the
     * two-argument password overload.
     */
    public static SecureStorage getStorageInstance(Context context, String password, Bundle params)
            throws EncryptionException {

        requireInitialized();

        if(password == null) {
            return getStorageInstance(context, params);
        } else {
            return new EncryptedFileStorage(context,
                    new PasswordStreamCipher(password),
                    KeyProvider.getKey(context, CryptoManager.DEFAULT_CIPHER_ALGORITHM));
        }
    }

}
