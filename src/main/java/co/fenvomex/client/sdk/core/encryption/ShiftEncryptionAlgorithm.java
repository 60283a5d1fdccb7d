/*
 * Transforms bytes with a position-dependent shift and no key: byte i moves up by i mod 127,
 * wrapping within the signed byte range, and decrypt reverses the shift. The key-management
 * methods do nothing and hasKey always reports true, so callers can treat it like a keyed
 * algorithm. keyName is ignored, and the output length always equals the input length.
 */
package co.fenvomex.client.sdk.core.encryption;

import android.content.Context;

import co.fenvomex.client.sdk.core.api.encryption.EncryptionAlgorithm;

public class ShiftEncryptionAlgorithm implements EncryptionAlgorithm {

    @Override
    public byte[] encrypt(byte[] toBeEncrypted, String keyName) throws Exception {
        byte[] encrypted = new byte[toBeEncrypted.length];
        for (int i=0; i < toBeEncrypted.length; i++) {
            encrypted[i] = encrypt(toBeEncrypted[i], i);
        }
        return encrypted;
    }

    @Override
    public byte[] decrypt(byte[] toBeDecrypted, String keyName) throws Exception {
        byte[] decrypted = new byte[toBeDecrypted.length];
        for (int i=0; i < decrypted.length; i++) {
            decrypted[i] = decrypt(toBeDecrypted[i], i);
        }
        return decrypted;
    }

    private byte encrypt(byte b, int i) {
        // Index 127 gives a shift of 0, so the pattern repeats every 127 bytes.
        int shift = i % Byte.MAX_VALUE;
        int shiftedValue = b + shift;
        if (Byte.MAX_VALUE < shiftedValue) {
            // The largest value takes the one slot that the wrap below leaves free.
            if (b == Byte.MAX_VALUE) {
                return Byte.MIN_VALUE;
            }
            // Example: b = 100 at i = 50 gives 150, which wraps to -128 + 23 = -105.
            shiftedValue = Byte.MIN_VALUE + (shiftedValue - Byte.MAX_VALUE);
            return (byte) shiftedValue;
        }
        return (byte) shiftedValue;
    }

    private byte decrypt(byte encrypted, int i) {
        int shift = i % Byte.MAX_VALUE;
        int decrypted = encrypted - shift;
        if (Byte.MIN_VALUE > decrypted) {
            if (encrypted == Byte.MIN_VALUE) {
                return Byte.MAX_VALUE;
            }
            // Mirrors the wrap in encrypt: -105 at i = 50 gives 127 - (50 - 23) = 100.
            decrypted = Byte.MAX_VALUE - (shift - (encrypted - Byte.MIN_VALUE));
            return (byte) decrypted;
        }
        return (byte) decrypted;
    }

    @Override
    public void deleteKey(Context context, String keyName) throws Exception {
        // Do nothing as there is no key to be deleted
    }

    @Override
    public void generateKey(Context context, String keyName) throws
            Exception {
        // Do nothing as there is no key to be generated
    }

    @Override
    public boolean hasKey(Context context, String keyName) throws Exception {
        return true;
    }

}
