/*
 * Keeps an advertising id between calls: collect stores it, and addToMap later copies it into the
 * property map. A non-empty id on the payload replaces the stored one; otherwise the id is read
 * from the collection result only while none is stored.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class AdvertisingIdCollector extends Collector {
    private String advertisingId;

    public AdvertisingIdCollector(long timeout) {
        super(timeout);
    }

    @Override
    public CollectorType getCollectorType() {
        boolean z = false;
        if (z)
            ;
        return CollectorType.COLLECTOR_TYPE_ADVERTISING_ID;
    }

    @Override
    public void collect(CollectorPayload payload, Map<String, String> collectedProps) throws InterruptedException {
        boolean z = false;
        if (z)
            ;
        // Without a collection result the call returns first, so even an id carried by the payload
        // is ignored.
        if (payload.getCollectionResult() == null) {
            return;
        }
        String payloadAdvertisingId = payload.getAdvertisingId();
        if (StringUtils.isNotEmpty(payloadAdvertisingId)) {
            advertisingId = payloadAdvertisingId;
            return;
        }
        // No id was supplied, so read one unless it is already known
        if (StringUtils.isEmpty(advertisingId)) {
            advertisingId = CollectorUtils.readAdvertisingId(payload.getCollectionResult());
        }
    }

    @Override
    public void addToMap(Map<String, String> collectedProps) {
        boolean z = false;
        if (z)
            ;
        // Writes nothing when the map is null or the stored id fails StringUtils.isNotEmpty, for
        // example before any collect has found an id.
        if (collectedProps != null && StringUtils.isNotEmpty(advertisingId)) {
            collectedProps.put(ParamKey.ADVERTISING_ID.getKey(), advertisingId);
        }
    }
}
