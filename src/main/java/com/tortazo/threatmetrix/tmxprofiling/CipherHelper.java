package com.tortazo.threatmetrix.tmxprofiling;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's stored preferences with an AES key made from the session key: the result is
 * the random IV followed by the cipher text, in Base64. Null when the text cannot be handled.
 */
public final class CipherHelper {
    private static final String LOG_TAG = TmxLog.buildTag(CipherHelper.class);
    private static final int IV_LENGTH = 16;

    private CipherHelper() {
    }

    @Nullable
    public static String encrypt(@Nullable String text, @Nullable String sessionKey, String transformation) {
        if (text == null || StringUtils.isNullOrEmpty(sessionKey)) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key(sessionKey), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            TmxLog.logWarningThrowable(LOG_TAG, "Cannot encrypt", e);
            return null;
        }
    }

    @Nullable
    public static String decrypt(@Nullable String sealedText, @Nullable String sessionKey, String transformation) {
        if (sealedText == null || StringUtils.isNullOrEmpty(sessionKey)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(sealedText, Base64.NO_WRAP);
            if (in.length < IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key(sessionKey), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            TmxLog.logWarningThrowable(LOG_TAG, "Cannot decrypt", e);
            return null;
        }
    }

    private static SecretKeySpec key(String sessionKey) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(sessionKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
