package com.tortazo.threatmetrix.tmxprofiling;

import android.os.Build;

import java.util.Map;

/**
 * The build fingerprint of the system image.
 */
public class FingerprintCollector extends Collector {

    public FingerprintCollector(long whenToCollect) {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_BUILD_FINGERPRINT;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        // The build is fixed for the process; addToMap reads it directly.
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.BUILD_FINGERPRINT.getKey(), Build.FINGERPRINT);
    }
}
