package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Caches the software ID and adds it to request parameters, while reporting itself as a cookie
 * collector.
 */
public class SoftwareIdCollector extends Collector {
    public SoftwareIdCollector(long executionTimeoutInMillis, SdkPreferenceStore softwareIdSource) {
        super(executionTimeoutInMillis);
        this.softwareIdSource = softwareIdSource;
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_COOKIE;
    }

    @Override
    public void collect(CollectorPayload scanSession, Map<String, String> info) throws InterruptedException {
        // Without a collection result nothing is fetched, so softwareId stays null and
        // addToMap adds nothing.
        if (scanSession.getCollectionResult() == null) {
            return;
        }

        // The ID is fetched once per collector and reused by later sessions.
        if (softwareId == null) {
            softwareId = SoftwareIdProvider.provideSoftwareId(softwareIdSource);
        }
    }

    @Override
    public void addToMap(Map<String, String> map) {
        if (map == null) {
            return;
        }

        // A null or empty ID is left out of the map rather than sent as an empty value.
        if (!StringUtils.isEmpty(softwareId)) {
            map.put(ParamKey.DEVICE_SOFTWARE_ID.getKey(), softwareId);
        }
    }

    private String softwareId;
    @Nullable
    private volatile SdkPreferenceStore softwareIdSource;
}
