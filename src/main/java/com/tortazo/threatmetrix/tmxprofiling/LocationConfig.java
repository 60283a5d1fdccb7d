package com.tortazo.threatmetrix.tmxprofiling;

import android.location.Location;

/**
 * Receives the locations that LocationCollector's updates deliver.
 */
public interface LocationConfig {
    void onLocationChanged(Location location);
}
