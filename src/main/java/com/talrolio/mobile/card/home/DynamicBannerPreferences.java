/*
 * Stores banner state per account in one private SharedPreferences file, building each key from a
 * fixed prefix plus the caller's account key. It holds a launch count (default 0), a reminder
 * timestamp in epoch milliseconds (default -1, none) and a dismissed flag (default false).
 */
package com.talrolio.mobile.card.home;

import android.content.Context;
import android.content.SharedPreferences;

public class DynamicBannerPreferences {
    private final SharedPreferences prefs;
    private static final String prefsName = DynamicBannerPreferences.class.getSimpleName();

    public DynamicBannerPreferences(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);

    }



    public int getLaunchCount(String key) {
        return prefs.getInt(KeyPrefix.LAUNCH + key, 0);
    }

    public void setLaunchCount(String key, int count) {
        prefs.edit().putInt(KeyPrefix.LAUNCH + key, count).commit();
    }

    public long getTimestamp(String key) {
        return prefs.getLong(KeyPrefix.TIMESTAMP + key, -1);
    }

    public void setTimestamp(String key, long ts) {
        prefs.edit().putLong(KeyPrefix.TIMESTAMP + key, ts).commit();
    }

    public boolean isDismissed(String key) {
        return prefs.getBoolean(KeyPrefix.DISMISSED + key, false);
    }

    public void setDismissed(String key, boolean b) {
        prefs.edit().putBoolean(KeyPrefix.DISMISSED + key, b).commit();
    }

    /**
     * Writes the defaults back instead of removing the keys, each in its own commit, so the
     * getters then return the same values as for an unseen account.
     */
    public void clearKey(String key) {
        prefs.edit().putBoolean(KeyPrefix.DISMISSED + key, false).commit();
        prefs.edit().putInt(KeyPrefix.LAUNCH + key, 0).commit();
        prefs.edit().putLong(KeyPrefix.TIMESTAMP + key, -1).commit();
    }

    final private static class KeyPrefix {
        private KeyPrefix() {};
        private static final String DISMISSED = "TC_";
        private static final String LAUNCH = "LC_";
        private static final String TIMESTAMP = "TS_";
    }
}
