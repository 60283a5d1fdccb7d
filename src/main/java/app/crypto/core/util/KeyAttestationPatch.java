package app.crypto.core.util;

import app.crypto.core.CryptoManager;

/**
 * Whether keys are made without an attestation challenge because the platform failed to make
 * them with one (CryptoManager's probe falls back the same way).
 */
public class KeyAttestationPatch {

    public static boolean isApplied() {
        return !CryptoManager.getInstance().isKeyAttestationSupported();
    }
}
