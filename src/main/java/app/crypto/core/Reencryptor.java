/*
 * Reports whether stored data needs re-encryption, re-encrypts one byte array at a time, and
 * closes the pass.
 */
package app.crypto.core;

public interface Reencryptor {

    boolean isReencryptRequired();

    byte[] reencrypt(byte[] data) throws Exception;

    void finalizeReencrypt();

}
