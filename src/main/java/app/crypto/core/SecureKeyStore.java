/*
 * Alias-addressed key store, obtained from CryptoFactory.getKeyStoreInstance. It creates secret
 * keys and key pairs from Bundle parameters, then looks them up, reports existence, creation date,
 * hardware residence and attestation data, and removes them. It also encrypts, decrypts, signs and
 * verifies with the key under a given alias. getType identifies the implementation that was
 * chosen.
 */
package app.crypto.core;

import android.os.Bundle;

import java.security.PublicKey;
import java.security.Signature;
import java.util.Date;

import javax.crypto.SecretKey;

public interface SecureKeyStore {

    String getType();

    void createSecretKey(String alias, Bundle params) throws Exception;

    SecretKey getSecretKey(String alias) throws Exception;

    void createKeyPair(String alias, Bundle params) throws Exception;

    PublicKey getPublicKey(String alias) throws Exception;

    boolean isStoredInHardware(String alias) throws Exception;

    String getKeyAttestationData(String alias) throws Exception;

    boolean hasKey(String alias) throws Exception;

    Signature getSignature(String alias) throws Exception;

    Date getDate(String alias) throws Exception;

    boolean removeKey(String alias) throws Exception;

    byte[] encrypt(String alias, byte[] data) throws Exception;

    byte[] decrypt(String alias, byte[] data) throws Exception;

    byte[] sign(String alias, byte[] content) throws Exception;

    boolean verify(String alias, byte[] content, byte[] signature) throws Exception;

}
