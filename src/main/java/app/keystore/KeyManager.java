package app.keystore;

import android.content.Context;
import android.util.Base64;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.vendor.sdk.crypto.internal.Prefs;

/**
 * The crypto library's master key: an AES key under KEY_ALIAS in the platform key store, or,
 * where none could be made there, a fallback key kept in the library's preferences under
 * FALLBACK_KEY (the entry CryptoManager.reset removes).
 */
public class KeyManager {
    public static final String KEY_ALIAS = "daon.cipher";
    public static final String FALLBACK_KEY = "daon.cipher.2";

    /** The key store's master key, or null when it holds none. */
    public SecretKey getExistingKey(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias(KEY_ALIAS) ? (SecretKey) keyStore.getKey(KEY_ALIAS, null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The fallback key, made and stored on first use. */
    public synchronized SecretKey getOrCreateKey(Context context) {
        Prefs.init(context);
        String stored = Prefs.getInstance().getString(FALLBACK_KEY, null);
        byte[] material;
        if (stored == null) {
            material = new byte[32];
            new SecureRandom().nextBytes(material);
            Prefs.getInstance().putString(FALLBACK_KEY, Base64.encodeToString(material, Base64.NO_WRAP));
        } else {
            material = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(material, "AES");
    }
}
