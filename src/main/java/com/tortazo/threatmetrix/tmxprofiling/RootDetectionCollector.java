/*
 * Gathers root-detection paths for a scan session in collect and keeps their count and a
 * ";"-joined string in public fields, which addToMap then writes into the result map. The fields
 * are the only link between the two calls, so collect must run first, and each call overwrites the
 * previous result.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.List;
import java.util.Map;

//This class contains implementation of root detection for Android device
public class RootDetectionCollector extends Collector {

    public String rootPathCount;
    public String rootPaths;

    public RootDetectionCollector(long sessionScanTimeout, boolean useProxy, boolean sslEnabled) {
        super(sessionScanTimeout, useProxy, sslEnabled);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_ROOT_DETECTION;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> data) throws InterruptedException {
        // All three are needed by collectRootPaths; if any is missing, the fields keep whatever an
        // earlier call left, which is null before any successful collect.
        if (session.getCollectionResult() == null || session.getNetworkInfo() == null || session.getNetworkInfo().interfaces.isEmpty()) {
            return;
        }
        List<String> rootPathsList = CollectorUtils.collectRootPaths(session.getCollectionResult(), session.getNetworkInfo().interfaces);
        // The count is taken from the full list, so it can exceed the number of paths left in the
        // string after truncation.
        rootPathCount = String.valueOf(rootPathsList.size());
        rootPaths = StringUtils.joinWithDelimiter(rootPathsList, ";", true);
    }

    @Override
    public void addToMap(Map<String, String> data) {
        if (data == null) {
            return;
        }

        data.put(ParamKey.ROOT_DETECTION_PATH_COUNT.getKey(), rootPathCount);
        // Only the path string is limited, to 2048; the count goes in as collected.
        data.put(ParamKey.ROOT_DETECTION_PATH_STR.getKey(), StringUtils.truncate(rootPaths, 2048));
    }

}
