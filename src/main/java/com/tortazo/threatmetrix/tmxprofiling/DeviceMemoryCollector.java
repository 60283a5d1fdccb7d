package com.tortazo.threatmetrix.tmxprofiling;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Map;

/**
 * The memory free for apps; its sub-collectors report the rest of the device (battery, CPU, memory size).
 */
public class DeviceMemoryCollector extends Collector {
    private long available;

    public DeviceMemoryCollector(long whenToCollect, boolean inSeparateProcess, boolean isEnhanced, ProfilingOptions options) {
        super(whenToCollect, inSeparateProcess, isEnhanced);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_MEMORY;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        Object service = session.getCollectionResult().context.getSystemService(Context.ACTIVITY_SERVICE);
        if (service instanceof ActivityManager) {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            ((ActivityManager) service).getMemoryInfo(memory);
            available = memory.availMem;
        }
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        // An unread value is sent empty.
        profile.put(ParamKey.MEM_AVAILABLE.getKey(), available == 0 ? "" : String.valueOf(available));
    }
}
