package app.vendor.sdk.crypto.internal;

import android.content.Context;
import android.os.Bundle;

import app.crypto.core.CryptoManager;
import app.crypto.core.SecureKeyStore;
import app.crypto.core.SecureStorage;
import app.crypto.core.keystore.KeyManager;
import brinoria.vbcc8f24d.k95b3d496.s12f661c8.filestore.EncryptedFileStorage;

/**
 * One way of keeping keys, named in CryptoFactory's key store order. Its key store reports the
 * method's name as its type.
 */
public abstract class SecurityMethod {

    /** The name this method stands under in the key store order. */
    protected abstract String getName();

    public abstract boolean isAvailable();

    public SecureKeyStore createKeyStore(Context context, Bundle params) throws Exception {
        Bundle properties = params == null ? new Bundle() : new Bundle(params);
        properties.putString("keystore.property.type", getName());
        return new KeyManager(context, KeyProvider.getCipher(context),
                KeyProvider.getKey(context, CryptoManager.DEFAULT_CIPHER_ALGORITHM), properties);
    }

    public SecureStorage createStorage(Context context, Bundle params) throws Exception {
        return new EncryptedFileStorage(context, KeyProvider.getCipher(context),
                KeyProvider.getKey(context, CryptoManager.DEFAULT_CIPHER_ALGORITHM));
    }
}
