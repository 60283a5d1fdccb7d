package app.crypto;

import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;

/**
 * Cipher used for encryption and decryption.
 */
public interface EventCipher {

    /**
     * Encrypts a string.
     *
     * @param input string to encrypt.
     * @return encrypted string.
     */
    String encrypt(String input) throws CauseRuntimeException;

    /**
     * Encrypts bytes.
     *
     * @param input bytes to encrypt.
     * @return encrypted bytes.
     */
    byte[] encrypt(byte[] input) throws CauseRuntimeException;

    /**
     * Decrypts a string.
     *
     * @param encryptedInput encrypted string that needs decrypting.
     * @return decrypted string.
     */
    String decrypt(String encryptedInput) throws CauseRuntimeException;

    /**
     * Decrypts a byte array.
     *
     * @param bytes bytes to decrypt.
     * @return decrypted bytes.
     */
    byte[] decrypt(byte[] bytes) throws CauseRuntimeException;

    /**
     * Decodes an encoded string to bytes.
     *
     * @param encodedString encoded string.
     * @return decoded bytes.
     */
    byte[] decode(String encodedString) throws CauseRuntimeException;

    /**
     * Encodes bytes into a string.
     *
     * @param bytes bytes to encode.
     * @return encoded string.
     */
    String encode(byte[] bytes) throws CauseRuntimeException;
}
