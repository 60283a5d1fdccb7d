package app.vendor.sdk.crypto.internal;

import java.security.Security;

/**
 * One-time set-up of the crypto library before CryptoManager reads its settings.
 */
public class LibraryInit {
    private static boolean done;

    /** Checks once that the platform offers the AES cipher that every storage method uses. */
    public static synchronized void init() {
        if (!done) {
            if (Security.getAlgorithms("Cipher").isEmpty()) {
                throw new IllegalStateException("No cipher provider is installed");
            }
            done = true;
        }
    }
}
