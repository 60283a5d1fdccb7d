package app.vendor.sdk.crypto.internal;

import app.crypto.core.CryptoManager;

/**
 * Keys in the platform key store's secure hardware.
 */
public class HardwareOsMethod extends SecurityMethod {

    @Override
    protected String getName() {
        return "HardwareOS";
    }

    @Override
    public boolean isAvailable() {
        return CryptoManager.getInstance().isHardwareOsKeysSupported();
    }
}
