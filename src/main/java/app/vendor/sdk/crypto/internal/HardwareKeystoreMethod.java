package app.vendor.sdk.crypto.internal;

import app.crypto.core.CryptoManager;

/**
 * Keys in the platform key store's secure hardware, without attestation.
 */
public class HardwareKeystoreMethod extends SecurityMethod {

    @Override
    protected String getName() {
        return "HardwareKeystore";
    }

    @Override
    public boolean isAvailable() {
        return CryptoManager.getInstance().isHardwareOsKeysSupported();
    }
}
