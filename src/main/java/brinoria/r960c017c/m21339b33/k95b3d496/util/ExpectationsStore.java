package brinoria.r960c017c.m21339b33.k95b3d496.util;

import android.content.Context;

import app.model.SettingsResponse;

/**
 * The agents' expected response time, as last fetched, and when it was fetched.
 */
public class ExpectationsStore {
    private static volatile long lastFetchTime;
    private static volatile SettingsResponse settings;

    public static long getLastFetchTime() {
        return lastFetchTime;
    }

    public static SettingsResponse getSettings() {
        return settings;
    }

    public static void store(Context context, SettingsResponse response) {
        settings = response;
        lastFetchTime = System.currentTimeMillis();
    }
}
