/*
 * Fetches a connections description for the session's collection result from the native bridge and
 * logs whether one was returned. addToMap then stores it under the connections key.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class ConnectionsCollector extends Collector {
    private static final String LOG_TAG = TmxLog.buildTag(ConnectionsCollector.class);
    public String connectionsInfo;

    public ConnectionsCollector(long iD) {
        super(iD);
    }

    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_CONNECTIONS;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        // A missing result leaves connectionsInfo as any earlier call set it, null at first.
        if (session.getCollectionResult() == null) {
            return;
        }
        this.connectionsInfo = NativeProfileBridge.getInstance().getConnections(session.getCollectionResult());
        String str = LOG_TAG;
        TmxLog.TmxLogWrapper.verbose(str, this.connectionsInfo == null ? "No connections info" : "Get connections info" + this.connectionsInfo);
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile != null) {
            // The value passes through StringUtils.truncate with a limit of 1024 before it is
            // stored.
            profile.put(ParamKey.CONNECTIONS_INFO.getKey(), StringUtils.truncate(this.connectionsInfo, 1024));
        }
    }
}
