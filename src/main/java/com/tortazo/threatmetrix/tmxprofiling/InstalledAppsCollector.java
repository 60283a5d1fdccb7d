package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * How many apps the app can see installed.
 */
public class InstalledAppsCollector extends Collector {
    private int count = -1;

    public InstalledAppsCollector(long whenToCollect, boolean inSeparateProcess, boolean isEnhanced) {
        super(whenToCollect, inSeparateProcess, isEnhanced);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_INSTALLED_APPS;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        count = session.getCollectionResult().context.getPackageManager().getInstalledPackages(0).size();
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        // -1 until a collection result was there to count with.
        profile.put(ParamKey.INSTALLED_APP_COUNT.getKey(), String.valueOf(count));
    }
}
