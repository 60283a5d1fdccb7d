package app.vendor.sdk.crypto.migration;

import android.content.Context;

import javax.crypto.SecretKey;

import app.crypto.core.Reencryptor;
import app.keystore.AesStreamCipher;
import app.keystore.KeyManager;
import app.vendor.sdk.crypto.internal.Prefs;

/**
 * Moves data from the fallback key to the key store's master key once the key store has one.
 */
public class ReencryptorImpl implements Reencryptor {
    private final Context context;
    private final KeyManager keyManager = new KeyManager();

    public ReencryptorImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isReencryptRequired() {
        return Prefs.getInstance().contains(KeyManager.FALLBACK_KEY) && keyManager.getExistingKey(context) != null;
    }

    @Override
    public byte[] reencrypt(byte[] data) throws Exception {
        AesStreamCipher fallbackCipher = new AesStreamCipher();
        fallbackCipher.setDigestAlgorithm("SHA-256");
        byte[] plain = fallbackCipher.decrypt(data, keyManager.getOrCreateKey(context));
        SecretKey key = keyManager.getExistingKey(context);
        return new AesStreamCipher().encrypt(plain, key);
    }

    @Override
    public void finalizeReencrypt() {
        Prefs.getInstance().remove(KeyManager.FALLBACK_KEY);
    }
}
