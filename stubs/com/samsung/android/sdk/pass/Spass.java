// Stand-in for Samsung's Pass SDK: see SsdkUnsupportedException. initialize fails as it does on a
// device that is not a Samsung one, and no feature is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;

    private boolean initialized;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        throw new SsdkUnsupportedException("This device does not support Samsung Pass", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
    }

    public boolean isFeatureEnabled(int feature) {
        if (!initialized) {
            throw new IllegalStateException("Spass is not initialized");
        }
        return false;
    }
}
