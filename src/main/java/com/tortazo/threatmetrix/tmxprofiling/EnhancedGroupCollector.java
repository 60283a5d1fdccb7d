package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * The enhanced part of the profile: reports nothing itself, only through its sub-collectors.
 */
public class EnhancedGroupCollector extends Collector {

    public EnhancedGroupCollector(long whenToCollect, boolean inSeparateProcess, boolean isEnhanced) {
        super(whenToCollect, inSeparateProcess, isEnhanced);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_ENHANCED;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        // Nothing of its own; the sub-collectors run after it.
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        // Nothing of its own; the sub-collectors write after it.
    }
}
