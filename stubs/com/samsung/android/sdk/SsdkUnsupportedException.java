// Stand-in for Samsung's Pass SDK (a device vendor's fingerprint service): this device is not a
// Samsung device with Samsung Pass, as the SDK reports on other devices.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public static final int VENDOR_NOT_SUPPORTED = 0;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
    }
}
