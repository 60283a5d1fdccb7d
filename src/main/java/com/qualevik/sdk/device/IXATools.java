package com.qualevik.sdk.device;

import android.content.Context;
import android.util.Base64;

import app.crypto.core.CryptoFactory;
import java.security.SecureRandom;
import java.util.Random;

/**
 * IXATools - collection of utility methods.
 *
 */
public class IXATools {

    /**
     * Picks an unused index from the specified list.
     *
     * @param random the random source
     * @param length the number of indexes to pick from
     * @param list the characters, unused entries are 0
     *
     * @return an index whose entry is still unused
     */
    public static int pickUnusedIndex(Random random, int length, char[] list) {
        // The list must contain at least one 0 entry in the first length slots. Otherwise this
        // loop never ends.
        int x = random.nextInt(length);

        while (list[x] != 0) {
            x = random.nextInt(length);
        }

        return x;
    }

    /**
     * Decrypts the specified encrypted sealed string.
     * @param context the app context
     * @param encoded the encrypted sealed string
     * @return the decrypted string
     * @throws Exception if anything goes wrong
     */
    public static String decrypt(Context context, String encoded) throws Exception {
    	String decoded = null;
    	// A null or empty input returns null without touching secure storage.
    	if ((encoded != null) && (encoded.length() > 0)) {
    		byte[] encrypted = Base64.decode(encoded, Base64.DEFAULT);
    		// The bytes are turned into a string with the platform default charset, the same one
    		// encrypt uses in getBytes().
    		decoded = new String(CryptoFactory.getStorageInstance(context).decrypt(encrypted));
    	}
    	return decoded;
    }

    /**
     * Decrypts the specified encrypted sealed string.
     * @param context the app context
     * @param encoded the encrypted sealed string
     * @param keyname the key name
     * @return the decrypted string
     * @throws Exception if anything goes wrong
     */
    @Deprecated
    public static String decrypt(Context context, String encoded, String keyname) throws Exception {
        String decoded = null;
        if ((encoded != null) && (encoded.length() > 0)) {
            byte[] encrypted = Base64.decode(encoded, Base64.DEFAULT);
            decoded = new String(CryptoFactory.getStorageInstance(context, keyname).decrypt(encrypted));
        }
        return decoded;
    }

    /**
     * Encrypts the specified decrypted string.
     * @param context the app context
     * @param decoded the decrypted string
     * @return the encrypted sealed string
     * @throws Exception if anything goes wrong
     */
    public static String encrypt(Context context, String decoded) throws Exception {
    	String encoded = null;
        if (decoded != null) {
            byte[] encryptedKeyname = CryptoFactory.getStorageInstance(context).encrypt(decoded.getBytes());
            // NO_WRAP gives a single-line result. decrypt's default flag also accepts wrapped
            // input.
            encoded = Base64.encodeToString(encryptedKeyname, Base64.NO_WRAP);
        }
    	return encoded;
    }

    /**
     * Encrypts the specified decrypted string.
     * @param context the app context
     * @param decoded the decrypted string
     * @param keyname the key name
     * @return the encrypted sealed string
     * @throws Exception if anything goes wrong
     */
    @Deprecated
    public static String encrypt(Context context, String decoded, String keyname) throws Exception {
        String encoded = null;
        if (decoded != null) {
            byte[] encryptedKeyname = CryptoFactory.getStorageInstance(context, keyname).encrypt(decoded.getBytes());
            encoded = Base64.encodeToString(encryptedKeyname, Base64.NO_WRAP);
        }
        return encoded;
    }

    /**
     * Generates a random password.
     *
     * @param minLen Minimum password length.
     * @param maxLen Maximum password length.
     * @param noOfCAPSAlpha Number of capital alphabet characters.
     * @param noOfDigits Number of digits.
     * @param noOfSplChars Number of special characters.
     *
     * @return the password
     */
    public static String generatePassword(int minLen, int maxLen, int noOfCAPSAlpha,
                                             int noOfDigits, int noOfSplChars) {

        if (minLen > maxLen)
            throw new IllegalArgumentException("Min length > Max length!");
        // The required characters must fit into the shortest length. Because len is at least
        // minLen, pickUnusedIndex always finds a free slot.
        if ((noOfCAPSAlpha + noOfDigits + noOfSplChars) > minLen)
            throw new IllegalArgumentException("Min length should be atleast sum of (CAPS, DIGITS, SPL CHARS) length!");
        Random rnd = new SecureRandom();
        // For example, minLen 8 and maxLen 12 give nextInt(5), which is 0 to 4, so len is 8 to 12.
        int len = rnd.nextInt(maxLen - minLen + 1) + minLen;
        char[] pswd = new char[len];
        int index = 0;
        for (int i = 0; i < noOfCAPSAlpha; i++) {
            index = pickUnusedIndex(rnd, len, pswd);
            pswd[index] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(rnd.nextInt(26));
        }

        for (int i = 0; i < noOfDigits; i++) {
            index = pickUnusedIndex(rnd, len, pswd);
            pswd[index] = "0123456789".charAt(rnd.nextInt(10));
        }

        for (int i = 0; i < noOfSplChars; i++) {
            index = pickUnusedIndex(rnd, len, pswd);
            // 13 matches the length of this character set.
            pswd[index] = "!@#$%^&*_=+-/".charAt(rnd.nextInt(13));
        }

        for (int i = 0; i < len; i++) {
            // Slots left at 0 by the required characters are filled with lowercase letters, so
            // every position ends up set.
            if (pswd[i] == 0) {
                pswd[i] = "abcdefghijklmnopqrstuvwxyz".charAt(rnd.nextInt(26));
            }
        }
        return new String(pswd);
    }
}
