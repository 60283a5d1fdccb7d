/*
 * Implements EventCipher without any transformation: both encrypt and both decrypt overloads
 * return the very argument they receive, while encode and decode return null instead of converting
 * between bytes and text.
 */
package app.crypto;

import brinoria.g51743671.se3c65e91.exception.CauseRuntimeException;

public class PassthroughCipher implements EventCipher {
    @Override
    public String encrypt(String data) {
        return data;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return data;
    }

    @Override
    public String decrypt(String data) {
        return data;
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }

    @Override
    public String encode(byte[] data) throws CauseRuntimeException {
        return null;
    }

    @Override
    public byte[] decode(String data) throws CauseRuntimeException {
        return null;
    }
}
