package analytics;

/**
 * The chat SDK's own version, as it reports it with the device's properties.
 */
public class SdkInfo {
    private static final int SDK_VERSION_CODE = 1;

    public static int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }
}
