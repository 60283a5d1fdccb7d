package com.tortazo.threatmetrix.tmxprofiling;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * The software id: made once per install and kept in the SDK's preferences.
 */
public final class SoftwareIdProvider {
    private SoftwareIdProvider() {
    }

    @Nullable
    public static String provideSoftwareId(@Nullable SdkPreferenceStore store) {
        if (store == null) {
            return null;
        }
        String id = store.getStringOption(SdkPreferenceStore.SHENASE_S_KEY);
        if (StringUtils.isNullOrEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.setStringOption(SdkPreferenceStore.SHENASE_S_KEY, id);
            store.saveToPreferences();
        }
        return id;
    }
}
