package com.tortazo.threatmetrix.tmxprofiling;

import javax.annotation.Nullable;

/**
 * What the collectors are set up with: the SDK's stored preferences, where the software id lives.
 */
public class ProfilingOptions {
    @Nullable
    public final SdkPreferenceStore preferences;

    public ProfilingOptions(@Nullable SdkPreferenceStore preferences) {
        this.preferences = preferences;
    }
}
