package app.vendor.sdk.crypto.internal;

/**
 * The last method in the default order: always available.
 */
public class SoftwareMethod extends SecurityMethod {

    @Override
    protected String getName() {
        return "Software";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
