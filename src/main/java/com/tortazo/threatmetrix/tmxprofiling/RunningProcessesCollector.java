package com.tortazo.threatmetrix.tmxprofiling;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * How many app processes are running that the app can see.
 */
public class RunningProcessesCollector extends Collector {
    private int count = -1;

    public RunningProcessesCollector(long whenToCollect, boolean inSeparateProcess, boolean isEnhanced) {
        super(whenToCollect, inSeparateProcess, isEnhanced);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_RUNNING_PROCESSES;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        Object service = session.getCollectionResult().context.getSystemService(Context.ACTIVITY_SERVICE);
        if (service instanceof ActivityManager) {
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) service).getRunningAppProcesses();
            count = processes == null ? 0 : processes.size();
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.RUNNING_PROCESS_COUNT.getKey(), String.valueOf(count));
    }
}
