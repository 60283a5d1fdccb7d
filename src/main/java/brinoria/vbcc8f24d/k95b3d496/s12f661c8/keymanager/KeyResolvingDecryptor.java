/*
 * Decrypts data with a key resolved lazily on the first call: an existing key from the key manager
 * pairs with one cipher, otherwise a fetched or created key pairs with a second cipher set to use
 * SHA-256.
 */
package brinoria.vbcc8f24d.k95b3d496.s12f661c8.keymanager;

import android.content.Context;

import javax.crypto.SecretKey;

import app.crypto.core.Decryptor;
import app.keystore.AesStreamCipher;
import app.keystore.KeyManager;
/**
 * A decryptor that automatically selects the proper key and cipher to use
 * based on what is available.
 */
public class KeyResolvingDecryptor implements Decryptor {

    private KeyManager keyManager;
    private SecretKey key;
    /**
     * Set together with key and decides which of the two ciphers decrypts.
     */
    private boolean usingKeyStoreKey;
    private AesStreamCipher keyStoreCipher;
    private AesStreamCipher fallbackCipher;
    private Context context;

    public KeyResolvingDecryptor(Context context) {
        this.context = context;
        keyManager = new KeyManager();
        keyStoreCipher = new AesStreamCipher();
        fallbackCipher = new AesStreamCipher();
        // The only configured difference between the two ciphers.
        fallbackCipher.setDigestAlgorithm("SHA-256");
    }

    private void ensureKeyLoaded() {
        // Resolves once; later calls reuse the same key and cipher choice.
        if (key == null) {
            SecretKey k = keyManager.getExistingKey(context);
            if (k != null) {
                key = k;
                usingKeyStoreKey = true;
            } else {
                key = keyManager.getOrCreateKey(context);
                usingKeyStoreKey = false;
            }
        }
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        ensureKeyLoaded();
        if (usingKeyStoreKey) {
            return keyStoreCipher.decrypt(data, key);
        }
        return fallbackCipher.decrypt(data, key);
    }
}
