/*
 * Derives a plugin path from the scan session's collection result and reports it in the payload,
 * falling back to CollectorDefaults.DEFAULT_VALUE when no path is pending. collect must run before
 * addToMap for the real path to appear. addToMap clears the flag after writing, so a second call
 * without a new collect reports the default.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

public class PluginDetectionCollector extends Collector {

    /**
     * Set by collect and cleared by addToMap, it chooses between pluginPath and the default value.
     */
    public boolean hasPluginPath = false;
    public String pluginPath;
    
    public PluginDetectionCollector(final long maxDur,final boolean g,final boolean d) {
        super(maxDur, g,d);
    }

    @Override
    public Collector.CollectorType getCollectorType() {
        return Collector.CollectorType.COLLECTOR_TYPE_PLUGIN_DETECTION;
    }

    @Override
    public void collect(final CollectorPayload scanSession,final Map<String , String> params) throws InterruptedException {
        // With no collection result, neither field changes, so an earlier pending path is still
        // reported.
        if (scanSession.getCollectionResult() == null) {
            return;
        }
        pluginPath = CollectorUtils.getPluginPath(scanSession.getCollectionResult());
        hasPluginPath = true;
    }

    @Override
    public void addToMap(final Map<String, String> payload) {
        if(payload==null){
            return;
        }
        final String pluginPathValue = hasPluginPath == true ? pluginPath : CollectorDefaults.DEFAULT_VALUE;
        payload.put(ParamKey.PLUGIN_PATH_STR.getKey(), pluginPathValue);
        if (!hasPluginPath) {
            return;
        }
        // Clearing here makes each collected path reportable once per collect.
        hasPluginPath = false;
    }

}
