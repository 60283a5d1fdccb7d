/*
 * Turns a string into a lowercase hex digest with MD5, SHA or SHA-256. It returns an empty string
 * when the algorithm is unavailable.
 */
package com.dalmetro.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Hash {
    private static String digest(String algorithm, String value) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(value.getBytes());

            byte byteData[] = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                // Masking with 0xff maps a negative byte into 0-255, and the loop pads to two
                // digits; e.g. byte 0x0A gives "a", then "0a".
                String hex = Integer.toHexString(0xff & aByteData);
                while(hex.length()<2) {
                    hex = "0"+hex;
                }
                sb.append(hex);
            }
            result = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String md5(String value) {
        return digest("MD5", value);
    }

    public static String sha1(String value) { return digest("SHA", value); }

    public static String sha256(String value) { return digest("SHA-256", value); }
}
