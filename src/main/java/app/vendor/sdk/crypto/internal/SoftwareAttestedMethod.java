package app.vendor.sdk.crypto.internal;

import app.crypto.core.CryptoManager;

/**
 * Keys in the platform key store, attested but not in secure hardware.
 */
public class SoftwareAttestedMethod extends SecurityMethod {

    @Override
    protected String getName() {
        return "SoftwareKeystoreAttested";
    }

    @Override
    public boolean isAvailable() {
        return CryptoManager.getInstance().isKeyAttestationSupported() && !CryptoManager.getInstance().isHardwareOsKeysSupported();
    }
}
