package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.q4d8a8d5a;

import device.security.DeviceSecurityChecks;

/**
 * The SDK's check of the device it runs on.
 */
public class IntegrityUtil {

    /** Throws when the device fails the check. */
    public static void verify() throws Exception {
        if (DeviceSecurityChecks.isRooted()) {
            throw new Exception("The device is rooted");
        }
    }

    /** "Passed" or "NotPassed", as the device info extension reports it. */
    public static String getIntegrity(String nonce) {
        return DeviceSecurityChecks.isRooted() ? "NotPassed" : "Passed";
    }
}
