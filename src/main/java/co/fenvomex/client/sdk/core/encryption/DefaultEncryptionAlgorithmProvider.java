/*
 * Supplies the encryption algorithm for callers of the provider interface. Each call returns a new
 * AesGcmEncryptionAlgorithm, and all of these instances share that class's static IV.
 */
package co.fenvomex.client.sdk.core.encryption;

import co.fenvomex.client.sdk.core.api.encryption.EncryptionAlgorithmProvider;
import co.fenvomex.client.sdk.core.api.encryption.EncryptionAlgorithm;

public class DefaultEncryptionAlgorithmProvider implements EncryptionAlgorithmProvider {

    /**
     * @return an implementation of {@link EncryptionAlgorithm}.
     */
    @Override
    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return new AesGcmEncryptionAlgorithm();
    }
}
