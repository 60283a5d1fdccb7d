package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Told when LocationCollector's location updates have started.
 */
public interface LocationResultListener {
    void onLocationStarted();
}
