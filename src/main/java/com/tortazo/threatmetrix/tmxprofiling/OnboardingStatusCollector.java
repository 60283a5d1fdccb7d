package com.tortazo.threatmetrix.tmxprofiling;

import android.provider.Settings;

import java.util.Map;

/**
 * Whether the device's setup has been completed by its user.
 */
public class OnboardingStatusCollector extends Collector {
    private String setupComplete;

    public OnboardingStatusCollector(long whenToCollect, boolean inSeparateProcess, boolean isEnhanced) {
        super(whenToCollect, inSeparateProcess, isEnhanced);
    }

    @Override
    public CollectorType getCollectorType() {
        return CollectorType.COLLECTOR_TYPE_ONBOARDING;
    }

    @Override
    public void collect(CollectorPayload session, Map<String, String> profile) throws InterruptedException {
        if (session.getCollectionResult() == null) {
            return;
        }
        setupComplete = Settings.Global.getString(session.getCollectionResult().context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED);
    }

    @Override
    public void addToMap(Map<String, String> profile) {
        if (profile == null) {
            return;
        }
        profile.put(ParamKey.USER_SETUP_COMPLETE.getKey(), setupComplete);
    }
}
