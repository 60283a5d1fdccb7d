package app.vendor.sdk.crypto.internal;

import android.os.Build;

/**
 * What the platform's key store can do, by API level.
 */
public class ApiLevel {

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Hardware-backed key pairs with KeyGenParameterSpec came with Marshmallow. */
    public static boolean supportsHardwareKeys() {
        return isAtLeastMarshmallow();
    }

    /** Key attestation challenges came with Nougat. */
    public static boolean supportsAttestation() {
        return isAtLeastNougat();
    }
}
