package com.tortazo.threatmetrix.tmxprofiling;

import javax.annotation.Nullable;

/**
 * The device side of a collection run: the manager of the device's hardware key, when the app
 * has one.
 */
public class DeviceDetails {
    @Nullable
    private final HardwareKeyManager hardwareKeyManager;

    public DeviceDetails(@Nullable HardwareKeyManager hardwareKeyManager) {
        this.hardwareKeyManager = hardwareKeyManager;
    }

    @Nullable
    public HardwareKeyManager getHardwareKeyManager() {
        return hardwareKeyManager;
    }
}
