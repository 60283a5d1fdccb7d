/*
 * Builds a hardware-backed key for a profiling session and later copies it into an outgoing
 * parameter map. collect joins the push token and the strong auth status into one payload, then
 * asks the device's key manager for key data. When that manager is missing or not ready, it falls
 * back to HardwareKeySupport. The result is kept in hardwareKey, which addToMap reads, so collect
 * must run first for addToMap to add anything.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class HardwareKeyCollector extends Collector {
    private static final String logTag = TmxLog.buildTag(HardwareKeyCollector.class);
    private HardwareKeyData hardwareKey;

    public HardwareKeyCollector(long id, boolean enabled, boolean deferred) {
        super(id, enabled, deferred);
        this.hardwareKey = null;
    }

    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_STRONG_ID;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> params) throws InterruptedException {
        // If params or any of the session's device info, collection result or network info is
        // null, nothing is collected and hardwareKey keeps its prior value.
        if (params != null && session.getDeviceInfo() != null && session.getCollectionResult() != null && session.getNetworkInfo() != null) {
            // The key payload is the push token followed by the strong auth status, where present
            String value = params.get(ParamKey.FIREBASE_PUSH_TOKEN.getKey());
            // For token abc and status 1 the payload becomes abc1; a missing value adds nothing.
            String payload = "";
            if (value != null) {
                payload = "".concat(value);
            }
            if (session.getExtraParams() != null) {
                value = session.getExtraParams().get(ParamKey.STRONG_AUTH_STATUS.getKey());
                if (value != null) {
                    payload = payload.concat(value);
                }
            }
            HardwareKeyManager manager = session.getDeviceInfo().getHardwareKeyManager();
            if (manager == null || !manager.isReady()) {
                // When fallback support is unavailable, the method returns without changing
                // hardwareKey.
                if (HardwareKeySupport.isAvailable(session.getConfig())) {
                    this.hardwareKey = HardwareKeySupport.createKeyData(session.getNetworkInfo().context, session.getCollectionResult(), payload);
                    TmxLog.TmxLogWrapper.debug(logTag, "Hardware key is available");
                    return;
                }
                return;
            }
            this.hardwareKey = manager.createKeyData(session.getNetworkInfo().context, payload, session.getConfig());
        }
    }

    @Override
    public void addToMap(Map<String, String> params) {
        // Adds nothing until collect has produced a key; matching keys already in params
        // are overwritten.
        if (params != null && this.hardwareKey != null) {
            params.putAll(this.hardwareKey.toMap());
        }
    }
}
