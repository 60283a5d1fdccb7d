/*
 * Reads an encryption status and a developer-enabled flag from the session's collection result and
 * writes both to the profile map as strings. collect must run before addToMap; until it does, 0
 * and null are written.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class DeviceEncryptionCollector extends Collector {
    private String devEnabledStatus;
    private int encryptionStatus = 0;

    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_DEVICE_ENCRYPT_AND_STATUS;
    }

    public DeviceEncryptionCollector(long iD, boolean inSeparateProcess, boolean isEnhanced) {
        super(iD, inSeparateProcess, isEnhanced);
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        // Returning early keeps the values from any earlier call that had a result.
        if (session.getCollectionResult() == null) {
            return;
        }
        this.encryptionStatus = CollectorUtils.getEncryptionStatus(session.getCollectionResult());
        this.devEnabledStatus = CollectorUtils.getDevEnabledStatus(session.getCollectionResult());
        String str = this.devEnabledStatus;
        // The raw flag becomes "true" only when it equals "1", so "0" or "2" give "false". A null
        // flag stays null, and addToMap stores that null value.
        if (str != null) {
            this.devEnabledStatus = String.valueOf(str.compareTo("1") == 0);
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile != null) {
            profile.put(ParamKey.DEVICE_ENCRYPTION_STATUS.getKey(), String.valueOf(this.encryptionStatus));
            profile.put(ParamKey.DEVICE_DEV_ENABLED_STATUS.getKey(), this.devEnabledStatus);
        }
    }
}
