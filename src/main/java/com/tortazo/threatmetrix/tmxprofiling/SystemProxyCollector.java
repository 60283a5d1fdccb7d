package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * Obtains the system proxy setting.
 */

public class SystemProxyCollector extends Collector {

    private String systemProxy;

    public SystemProxyCollector(long maxRunTime) {
        super(maxRunTime);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_SYSTEM_PROXY;
    }

    @Override
    public void collect(CollectorPayload collectorPayload, final Map<String, String> symbolicLinks) throws InterruptedException {
        if (collectorPayload.getCollectionResult()==null){
            return;
        }
        // Left null when there is no collection result. addToMap then still writes the key, with
        // a null value.
        systemProxy = CollectorUtils.parseSystemProxy(collectorPayload.getCollectionResult());
    }

    @Override
    public void addToMap(Map<String, String> resultMap) {
        if (resultMap == null ) {
            return;
        }
        resultMap.put(ParamKey.SYSTEM_PROXY.getKey(), systemProxy);
    }
}
