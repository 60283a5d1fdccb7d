package app.vendor.sdk.crypto.internal;

import app.crypto.core.CryptoManager;

/**
 * Keys in secure hardware whose generation the platform attests.
 */
public class HardwareAttestedMethod extends SecurityMethod {

    @Override
    protected String getName() {
        return "HardwareKeystoreAttested";
    }

    @Override
    public boolean isAvailable() {
        return CryptoManager.getInstance().isKeyAttestationSupported() && CryptoManager.getInstance().isHardwareOsKeysSupported();
    }
}
