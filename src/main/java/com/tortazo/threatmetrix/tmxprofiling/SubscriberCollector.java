/*
 * Reads the cell info and cell id from a session's collection result in collect, holds them in
 * fields, and writes them into the parameter map in addToMap, so collect must come first.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class SubscriberCollector extends Collector {

    public SubscriberCollector(long sessionTimeoutMillis) {
        super(sessionTimeoutMillis);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_SUBSCRIBER;
    }

    private String cellInfo;

    private String cellId;

    @Override
    public void collect(CollectorPayload scanSession, Map<String, String> map) throws InterruptedException {
        // With no result, the fields keep their earlier values, which are null before any
        // successful collect.
        if (scanSession.getCollectionResult() == null) {
            return;
        }
        cellInfo = CollectorUtils.getCellInfo(scanSession.getCollectionResult());
        cellId = CollectorUtils.getCellId(scanSession.getCollectionResult());
    }

    @Override
    public void addToMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // A null value is written as an empty string, and only the cell info is limited to 2048.
        map.put(ParamKey.SUBSCRIBER_CELL_INFO.getKey(), cellInfo == null ? "" : StringUtils.truncate(cellInfo, 2048));
        map.put(ParamKey.SUBSCRIBER_CELL_ID.getKey(), cellId == null ? "" : cellId);
    }
}
