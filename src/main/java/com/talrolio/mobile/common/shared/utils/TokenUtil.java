package com.talrolio.mobile.common.shared.utils;

import android.content.Context;
import android.util.Base64;

import com.talrolio.mobile.common.Utils;

import app.network.VersionedValue;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Utility for handling token manipulation.
 */
public class TokenUtil {

    /**
     * Generate a random token String value.
     */
    public static String generateRandomToken() {
        // 64 random bytes in Base64 always give an 88-character token: 22 groups of 4, ending in
        // "==".
        final SecureRandom random = new SecureRandom();
        final byte[] randStrBytes = new byte[64];
        random.nextBytes(randStrBytes);
        // NO_WRAP keeps line breaks out of the token.
        return new String(Base64.encodeToString(randStrBytes, Base64.NO_WRAP));
    }

    /**
     * Decrypts a token. JSON tokens are unwrapped and decrypted, any other
     * value is decrypted directly.
     *
     * @param appContext
     *            the application context.
     * @param token
     *            the token to decrypt to a String value.
     * @return the decrypted token equivalent.
     * @throws Exception
     *             Any exception thrown in the process.
     */
    public static String decryptToken(Context appContext, String token)
            throws Exception {

        String decryptedToken = token;

        // A token is treated as JSON only when it holds both braces. Null and every other value go
        // to the legacy decryption.
        if(token != null && token.indexOf("{") >= 0 && token.indexOf("}") >= 0){
            decryptedToken = convertToVOAndDecrypt(appContext, token);
        }
        else
        {
            decryptedToken = EncryptionUtil.decryptLegacy(token);
        }
        return decryptedToken;
    }


    /**
     * Decrypts a JSON token; any other value is returned unchanged.
     *
     * @param appContext
     *            the application context.
     * @param token to unwrap.
     * @return the unwrapped token.
     * @throws Exception
     *             Any exception thrown in the process.
     */
    public static String unwrapToken(Context appContext, String token)
            throws Exception {

        String decryptedToken = token;

        // Unlike decryptToken, null and non-JSON values come back unchanged here rather than being
        // legacy-decrypted.
        if (token != null ) {
            if(token.indexOf("{") >= 0 && token.indexOf("}") >= 0){
                decryptedToken = convertToVOAndDecrypt(appContext, token);
            }

        }

        return decryptedToken;

    }

    private static String convertToVOAndDecrypt(Context appContext, String token) throws Exception {

        // Expects JSON with "value" and "formatVer" fields, the shape encryptToJsonToken writes.
        final VersionedValue vo = (VersionedValue)Utils.fromJson2(token,VersionedValue.class);
        // Only format version "2" is accepted. A missing or null version also fails this check and
        // throws.
        if (! "2".equals(vo.getFormatVer())) {
            throw new Exception("TokenUtil.convertToVOAndDecrypt():  unsupported token format version of "+vo.getFormatVer()+"!");
        }
        return EncryptionUtil.decrypt(appContext, vo.getValue());
    }

    /**
     * Encrypts a token into a JSON token.
     *
     * @param appContext
     *            the application context.
     * @param token
     *            the token to encrypt to a JSON token.
     * @return the encrypted token equivalent in JSON form.
     */
    public static String encryptToJsonToken(Context appContext, String token)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Writes formatVer "2", the only version the decrypting methods accept. Keep the two in
        // step.
        return "{\"value\": \"" + EncryptionUtil.encrypt(appContext, token) + "\", \"formatVer\": \"2\"}";
    }
    /**
     * Decrypts a JSON token with the alternate decryption; any other value is
     * returned unchanged.
     *
     * @param appContext
     *            the application context.
     * @param token to unwrapTokenAlternate.
     * @return the unwrapTokenAlternate token.
     * @throws Exception
     *             Any exception thrown in the process.
     */
    public static String unwrapTokenAlternate(Context appContext, String token)
            throws Exception {

        String decryptedToken = token;

        if (token != null ) {
            if(token.indexOf("{") >= 0 && token.indexOf("}") >= 0){
                decryptedToken = convertToVOAndDecryptAlternate(appContext, token);
            }

        }

        return decryptedToken;

    }

    /**
     * Same parsing and version rule as convertToVOAndDecrypt, but decrypts with
     * EncryptionUtil.decryptAlternate.
     */
    private static String convertToVOAndDecryptAlternate(Context appContext, String token) throws Exception {

        final VersionedValue vo = (VersionedValue)Utils.fromJson2(token,VersionedValue.class);
        if (! "2".equals(vo.getFormatVer())) {
            throw new Exception("TokenUtil.convertToVOAndDecrypt():  unsupported token format version of "+vo.getFormatVer()+"!");
        }
        return EncryptionUtil.decryptAlternate(appContext, vo.getValue());
    }


}
