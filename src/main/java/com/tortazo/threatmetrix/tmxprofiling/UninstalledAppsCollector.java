package com.tortazo.threatmetrix.tmxprofiling;

import android.content.pm.PackageManager;

import java.util.Map;

/**
 * How many apps were uninstalled with their data kept: those known to the package manager but no longer installed.
 */
public class UninstalledAppsCollector extends Collector {
    private int count = -1;

    public UninstalledAppsCollector(long whenToCollect) {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_UNINSTALLED_APPS;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        PackageManager packages = session.getCollectionResult().context.getPackageManager();
        count = packages.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES).size()
                - packages.getInstalledPackages(0).size();
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.UNINSTALLED_APP_COUNT.getKey(), String.valueOf(count));
    }
}
