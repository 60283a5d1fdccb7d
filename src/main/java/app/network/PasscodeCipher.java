package app.network;

import java.security.SecureRandom;

import android.util.Base64;

/**
 * Makes new passcode tokens: 32 random bytes, Base64 without line breaks.
 */
public class PasscodeCipher {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
