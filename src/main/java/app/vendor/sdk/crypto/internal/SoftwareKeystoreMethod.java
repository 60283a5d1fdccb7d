package app.vendor.sdk.crypto.internal;

import app.crypto.core.CryptoManager;

/**
 * Keys in the platform key store where it has no secure hardware.
 */
public class SoftwareKeystoreMethod extends SecurityMethod {

    @Override
    protected String getName() {
        return "SoftwareKeystore";
    }

    @Override
    public boolean isAvailable() {
        return ApiLevel.supportsHardwareKeys() && !CryptoManager.getInstance().isHardwareOsKeysSupported();
    }
}
