package com.tortazo.threatmetrix.tmxprofiling;

import android.content.Context;

import com.tortazo.threatmetrix.probe.ProfilingSettings;

/**
 * An app's own hardware-backed key, which signs the strong-id payload in place of
 * HardwareKeySupport's.
 */
public interface HardwareKeyManager {
    boolean isReady();

    HardwareKeyData createKeyData(Context context, String payload, ProfilingSettings config);
}
