package app.vendor.sdk.crypto.internal;

import android.content.Context;

import javax.crypto.SecretKey;

import app.keystore.AesStreamCipher;
import app.keystore.KeyManager;

/**
 * The master key that encrypts key files and secure storage: the key held in the platform key
 * store when there is one, else the fallback key kept in the library's preferences. Data
 * encrypted under the fallback key uses the SHA-256 cipher, as KeyResolvingDecryptor reads it.
 */
public class KeyProvider {

    public static SecretKey getKey(Context context, String algorithm) {
        KeyManager keyManager = new KeyManager();
        SecretKey key = keyManager.getExistingKey(context);
        return key != null ? key : keyManager.getOrCreateKey(context);
    }

    public static AesStreamCipher getCipher(Context context) {
        AesStreamCipher cipher = new AesStreamCipher();
        if (new KeyManager().getExistingKey(context) == null) {
            cipher.setDigestAlgorithm("SHA-256");
        }
        return cipher;
    }
}
