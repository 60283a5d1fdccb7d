package app.vendor.sdk.crypto.internal;

/**
 * Keys in encrypted files, on platforms without a key store.
 */
public class SoftwareNoKeystoreMethod extends SecurityMethod {

    @Override
    protected String getName() {
        return "SoftwareNoKeystore";
    }

    @Override
    public boolean isAvailable() {
        return !ApiLevel.supportsHardwareKeys();
    }
}
