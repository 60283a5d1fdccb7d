/*
 * Encrypts and decrypts byte arrays with AES-GCM under a per-name key held in the Android
 * keystore. generateKey creates the key once, and encrypt and decrypt fetch it through
 * getSecretKey, which reloads the keystore on each call. encrypt puts a fresh random IV in front
 * of each ciphertext. decrypt first reads that layout and, when the tag check fails or the input
 * is too short, retries with one IV persisted in EncryptionPrefs. That IV sits in a static field
 * that hasKey or generateKey fills, so one of them must run before decrypt reaches its fallback.
 */
package co.fenvomex.client.sdk.core.encryption;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.sdk.core.Logger;
import co.fenvomex.client.sdk.core.api.encryption.EncryptionAlgorithm;

import app.strings.StringDecoder;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class AesGcmEncryptionAlgorithm implements EncryptionAlgorithm, LogTags {
    private static final String KEYSTORE = StringDecoder.decryptStringChecked("3148");

    private static final String AES_MODE = "AES/GCM/NoPadding";

    protected static final String KEY_ALIAS = "wcaDbKey";

    private static final String TAG = "AndroidMAndAboveEncryptionAlgorithm";

    private static final int GCM_IV_LENGTH = 12;

    private static final int GCM_TAG_LENGTH = 128;

    /**
     * Shared by every instance and loaded at most once per process by ensureFixedIv. It stays null
     * until hasKey or generateKey runs, and decrypt's fallback path needs it set.
     */
    private static byte[] fixedIv = null;

    public AesGcmEncryptionAlgorithm() {

    }

    /**
     * Each call yields new random bytes. The IV stays fixed only because ensureFixedIv stores the
     * first result in EncryptionPrefs and reuses it afterwards.
     */
    static byte[] getFixedIvBytes() {
        final SecureRandom secureRandom = new SecureRandom();
        // AES-GCM initialization vector (IV) of 12 bytes.
        final byte[] iv = new byte[12];
        secureRandom.nextBytes(iv);
        return iv;
    }

    @Override
    public boolean hasKey(Context context, String keyName) throws Exception {
        ensureFixedIv(context);
        return getKeyStore().containsAlias(getDbKeyAlias(keyName));
    }

    private void ensureFixedIv(Context context) {
        // Loads the IV from the preferences, creating and storing one if it is missing.
        if (fixedIv == null) {
            byte[] ivInEncPreferences = EncryptionPrefs.getFixedIv(context);
            if (ivInEncPreferences == null) {
                // Generate a new IV as EncryptionPrefs doesn't have one.
                ivInEncPreferences = getFixedIvBytes();
                EncryptionPrefs.setFixedIv(context, ivInEncPreferences);
            }
            fixedIv = ivInEncPreferences;
        }
    }

    @Override
    public void deleteKey(Context context, String keyName) throws Exception {
        KeyStore keyStore = getKeyStore();
        keyStore.deleteEntry(getDbKeyAlias(keyName));
        Logger.d(TAG, StringDecoder.decryptStringChecked("3149") + keyStore.containsAlias(getDbKeyAlias(keyName))
                + ", " + EncryptionPrefs.getFixedIv(context), "DB");
    }

    @Override
    public void generateKey(Context context, String keyName) throws
            Exception {
        // Generate a new key only if that does not exist.
        ensureFixedIv(context);
        if (!getKeyStore().containsAlias(getDbKeyAlias(keyName))) {

            KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decryptStringChecked
                            ("3150"),
                    "AndroidKeyStore");

            // Randomized encryption is turned off because encrypt passes its own IV in a
            // GCMParameterSpec. The Android keystore rejects caller-supplied IVs for encryption
            // while that requirement is on.
            KeyGenParameterSpec params = new KeyGenParameterSpec.Builder(
                    getDbKeyAlias(keyName), KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .build();

            keyGen.init(params);
            keyGen.generateKey();
        }
    }

    @Override
    public byte[] encrypt(byte[] toBeEncrypted, String keyName) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        SecretKey key = getSecretKey(keyName);
        // Each call gets a new random IV. The result is the IV, then the ciphertext and the
        // 16-byte tag, so a 10-byte input gives 12 + 10 + 16 = 38 bytes.
        byte[] iv = new byte[GCM_IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
        byte[] cipherText = cipher.doFinal(toBeEncrypted);
        byte[] encrypted = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, encrypted, 0, iv.length);
        System.arraycopy(cipherText, 0, encrypted, iv.length, cipherText.length);
        return encrypted;
    }

    @Override
    public byte[] decrypt(byte[] dataToDecrypt, String keyName) throws Exception {
        final SecretKey key = getSecretKey(keyName);
        // The IV-prefixed layout needs 12 IV bytes plus the 128-bit (16-byte) tag. Inputs under 28
        // bytes therefore go straight to the stored-IV path.
        if (dataToDecrypt.length >= GCM_IV_LENGTH + GCM_TAG_LENGTH / 8) {
            // Only a failed tag check falls through to the stored IV; any other exception from
            // this attempt reaches the caller.
            try {
                Cipher cipher = Cipher.getInstance(AES_MODE);
                cipher.init(Cipher.DECRYPT_MODE, key,
                        new GCMParameterSpec(GCM_TAG_LENGTH, dataToDecrypt, 0, GCM_IV_LENGTH));
                return cipher.doFinal(dataToDecrypt, GCM_IV_LENGTH,
                        dataToDecrypt.length - GCM_IV_LENGTH);
            } catch (AEADBadTagException e) {
                // Data written with the stored IV, decrypted below.
            }
        }
        // Treats the whole input as ciphertext plus tag under the stored IV. A null fixedIv makes
        // the GCMParameterSpec constructor throw.
        Cipher cipher = Cipher.getInstance(AES_MODE);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_LENGTH, fixedIv));
        byte[] decrypted = cipher.doFinal(dataToDecrypt);
        return decrypted;
    }

    protected KeyStore getKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore;
    }

    private SecretKey getSecretKey(String keyName) throws Exception {
        // KeyStore.getKey returns null when the alias is absent, so generateKey must run before
        // encrypt or decrypt.
        return (SecretKey) getKeyStore().getKey(getDbKeyAlias(keyName), null);
    }

    private String getDbKeyAlias(String keyName) {
        // For keyName "main" the alias is "wcaDbKey_main".
        return KEY_ALIAS + '_' + keyName;
    }

}
