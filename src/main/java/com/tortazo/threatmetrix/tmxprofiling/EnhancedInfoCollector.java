package com.tortazo.threatmetrix.tmxprofiling;

import java.util.Map;

/**
 * Whether the screen is interactive while the profile is taken.
 */
public class EnhancedInfoCollector extends Collector {
    private Boolean interactive;

    public EnhancedInfoCollector(long whenToCollect) {
        super(whenToCollect);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_SCREEN;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        interactive = ScreenStateChecker.isScreenInteractive(session.getCollectionResult().context);
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.SCREEN_INTERACTIVE.getKey(), interactive == null ? null : interactive.toString());
    }
}
