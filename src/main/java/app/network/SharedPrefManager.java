/*
 * Wraps a single private SharedPreferences file in a lazily created, process-wide singleton that
 * callers share through getInstance. The put methods use apply, which updates memory at once and
 * writes to disk in the background. remove uses commit instead and blocks until the change is
 * written.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import lib.broadcast.SharedPrefsUtils;

import java.util.Map;

public class SharedPrefManager {

    private static final String APP_PREF_NAME = "discover_mobile_app_prefs";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SharedPrefManager instance;
    private SharedPreferences sharedPreferences;


    private SharedPrefManager(Context context){
        // MODE_PRIVATE limits access to the file to this app's user ID.
        sharedPreferences = context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPrefManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; once the instance exists, later
                    // contexts are ignored.
                    instance = new SharedPrefManager(context);
                }
            }
        }
        return instance;
    }

    public void putString(String key, String string) {
        sharedPreferences.edit().putString(key, string).apply();
    }

    public void putBoolean(String key, boolean bool) {
        sharedPreferences.edit().putBoolean(key, bool).apply();
    }

    public void putInt(String key, int integer) {
        sharedPreferences.edit().putInt(key, integer).apply();
    }

    public String getString(String key, String defaultString) {
        return SharedPrefsUtils.getString(sharedPreferences, key, defaultString);
    }

    public Boolean getBoolean(String key, boolean defaultBool) {
        return sharedPreferences.getBoolean(key, defaultBool);
    }

    public Integer getInt(String key, int defaultInt) {
        return sharedPreferences.getInt(key, defaultInt);
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }
}
