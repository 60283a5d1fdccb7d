package com.tortazo.threatmetrix.tmxprofiling;

import android.content.pm.ApplicationInfo;

import java.util.Map;

/**
 * How many of the apps that the app can see are debuggable, so that their data can be read from outside.
 */
public class LeakedAppsCollector extends Collector {
    private int count = -1;

    public LeakedAppsCollector(long whenToCollect) {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_DEBUGGABLE_APPS;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        count = 0;
        for (ApplicationInfo app : session.getCollectionResult().context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                count++;
            }
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.DEBUGGABLE_APP_COUNT.getKey(), String.valueOf(count));
    }
}
