package app.vendor.sdk.crypto.migration;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import javax.crypto.KeyGenerator;

import app.keystore.KeyManager;
import app.vendor.sdk.crypto.internal.ApiLevel;
import app.vendor.sdk.crypto.internal.Prefs;

/**
 * Runs when CryptoManager initialises: makes the master key in the platform key store where
 * there is one and no fallback key is in use yet, so data already under the fallback key stays
 * readable until it is re-encrypted.
 */
public class Bootstrap {

    public static void run(Context context) {
        if (!ApiLevel.supportsHardwareKeys() || Prefs.getInstance().contains(KeyManager.FALLBACK_KEY)) {
            return;
        }
        if (new KeyManager().getExistingKey(context) != null) {
            return;
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KeyManager.KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            // Without a key store key, the fallback key is made on first use.
            Log.w("CryptoSdk", "No master key in the key store: " + e.getMessage());
        }
    }
}
