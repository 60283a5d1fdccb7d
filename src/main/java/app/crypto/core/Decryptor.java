/*
 * Decrypts a byte array, with the key chosen by the implementation rather than passed in.
 */
package app.crypto.core;

public interface Decryptor {

    byte[] decrypt(byte[] data) throws Exception;


}
