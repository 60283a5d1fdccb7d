/*
 * Symmetric cipher contract: it encrypts or decrypts byte arrays and streams under a SecretKey,
 * and turns an alias plus raw key material into a SecretKey.
 */
package app.crypto.core;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.SecretKey;

public interface Cryptography {

    byte[] encrypt(byte[] data, SecretKey key) throws Exception;

    byte[] decrypt(byte[] data, SecretKey key) throws Exception;

    void encrypt(InputStream in, OutputStream out, SecretKey key) throws Exception;

    void decrypt(InputStream in, OutputStream out, SecretKey key) throws Exception;

    SecretKey getSecretKey(String keyAlias, byte[] keyMaterial) throws Exception;

}
