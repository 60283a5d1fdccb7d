package co.fenvomex.client.sdk.core.api.encryption;

/**
 * Gives the encryption algorithm to use.
 */
public interface EncryptionAlgorithmProvider {
    EncryptionAlgorithm getEncryptionAlgorithm();
}
