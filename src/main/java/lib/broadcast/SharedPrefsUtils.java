package lib.broadcast;

import android.content.SharedPreferences;

/**
 * Reads a string preference; a value stored under the key with another type gives the default.
 */
public class SharedPrefsUtils {
    public static String getString(SharedPreferences preferences, String key, String defaultValue) {
        try {
            return preferences.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
