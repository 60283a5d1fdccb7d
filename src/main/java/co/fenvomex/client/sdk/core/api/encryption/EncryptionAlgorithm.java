package co.fenvomex.client.sdk.core.api.encryption;

import android.content.Context;

/**
 * A way of encrypting the SDK's stored data under a named key.
 */
public interface EncryptionAlgorithm {

    void generateKey(Context context, String keyName) throws Exception;

    boolean hasKey(Context context, String keyName) throws Exception;

    void deleteKey(Context context, String keyName) throws Exception;

    byte[] encrypt(byte[] toBeEncrypted, String keyName) throws Exception;

    byte[] decrypt(byte[] toBeDecrypted, String keyName) throws Exception;
}
