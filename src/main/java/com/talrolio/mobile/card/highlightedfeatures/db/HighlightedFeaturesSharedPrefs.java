/*
 * Keeps a cached JSON string and the time it was last refreshed in one private SharedPreferences
 * file, reopened on each call through the stored context. Setters commit synchronously, and the
 * timestamp is only set through setLastCacheUpdate, separately from setJsonFile.
 */
package com.talrolio.mobile.card.highlightedfeatures.db;

import android.content.Context;
import android.content.SharedPreferences;

public class HighlightedFeaturesSharedPrefs {
    
    
    private static String PREFERENCE_NAME = "HighlightedFeaturesSharedPrefs ";
    private static String JSON_FILE = "jsonFile";
    private static String LAST_UPDATE = "lastUpdate";
    private String TAG = this.getClass().getSimpleName();

    Context mContext;
    
    public HighlightedFeaturesSharedPrefs(Context context) {
        this.mContext = context;
    }
    
    public long getLastCacheUpdate() {
        SharedPreferences pref = this.mContext.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);
        // Yields 0 when no update was ever recorded.
        return pref.getLong(LAST_UPDATE, 0);
    }
    
    public void setLastCacheUpdate() {
        SharedPreferences pref = this.mContext.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);
        // Stores wall-clock milliseconds; commit blocks the calling thread until written.
        pref.edit().putLong(LAST_UPDATE, System.currentTimeMillis()).commit();
    }
    
    public void setJsonFile(String str) {
        SharedPreferences pref = this.mContext.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);
        pref.edit().putString(JSON_FILE, str).commit();
    }
    
    public String getJsonString() {
        SharedPreferences pref = this.mContext.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);
        // Null means no JSON has been stored yet.
        return pref.getString(JSON_FILE, null);
    }

}
