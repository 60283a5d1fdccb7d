/*
 * Wraps one private preferences file with typed getters and setters, and each write is committed
 * synchronously with commit(). Every access goes through getSharedPref, which on its first call in
 * the process runs migrate to rename an older file with a matching name to the current one before
 * the file is opened. Dates are stored as epoch milliseconds with -1 for none, and string sets as
 * a JSON array held in a plain string. One boolean key is written only when a specific class is on
 * the call stack.
 */
package co.evtavia.mobile.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.bluetooth.BeaconsEvent;
import co.brivono.geofence.cache.GeofenceEventGenerator;
import co.dortatix.sdk.core.Logger;
import co.zenvenix.registration.PhoneHomeManager;

import lib.broadcast.SharedPrefsUtils;
import app.strings.StringDecoder;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Convenience class for accessing shared preferences used by the SDK.
 *
 * 
 */
@SuppressWarnings("unused")
public class SharedPrefs {
    private static final String TAG = StringDecoder.decode("3227");

    private static final String PREFS_NAME = "ACOUSTIC_MCE_SDK_DATA";
    
    /**
     * Static and process-wide: set by migrate after its scan whether or not any rename succeeded,
     * so later calls to getSharedPref skip the scan.
     */
    private static boolean migrated = false; 

    /**
     * Helps to get shared prefs for the prefs name
     *
     * @param context Application context.
     * @return The shared prefs.
     */
    private static SharedPreferences getSharedPref(final Context context) {
        // Migration runs before getSharedPreferences so that a renamed file is already in place
        // when the preferences are first loaded.
        if (!migrated) {
            migrate(context);
        }
        return context.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return SharedPrefs.getSharedPref(context).edit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return SharedPrefs.getSharedPref(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return SharedPrefsUtils.getString(SharedPrefs.getSharedPref(context), key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public float getFloat(Context context, String key, float defaultValue) {
        return SharedPrefs.getSharedPref(context).getFloat(key, defaultValue);
    }

    public static void setFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SharedPrefs.getSharedPref(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // Enabling the sync override is only stored when PhoneHomeManager is on the call stack
        if(value && "MCE_CAN_SYNC_OVERRIDE".equals(key)) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement element : stackTrace) {
                if (element.getClassName().equals(PhoneHomeManager.class.getName())) {
                    getEditor(context).putBoolean(key, value).commit();
                    break;
                }
            }
        	return;
        }
        getEditor(context).putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return SharedPrefs.getSharedPref(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static Date getDate(Context context, String key, Date defaultValue) {
        // -1 is the sentinel for no date, so a missing key, a null stored by setDate, or a Date
        // exactly -1 ms from the epoch all return defaultValue.
        long date = SharedPrefs.getSharedPref(context).getLong(key, -1);
        if (date == -1) {
            return defaultValue;
        }
        else {
            return new Date(date);
        }
    }

    public static void setDate(Context context, String key, Date value) {
        long time = value != null ? value.getTime() : -1;
        getEditor(context).putLong(key, time).commit();
    }

    public static void setStringSet(Context context, String key, Set<String> values)
    {
        // Stored as a JSON array string, for example a set of "a" and "b" becomes ["a","b"] in
        // hash-set order; getStringSet parses it back.
        setString(context, key, new JSONArray(values).toString());
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue)
    {
        String value = getString(context, key, null);

        // A missing key or a value that does not parse as a JSON array yields defaultValue;
        // duplicate entries in the array collapse in the HashSet.
        if (value == null)
        {
            return defaultValue;
        }

        try
        {
            JSONArray array = new JSONArray(value);
            Set<String> result = new HashSet<String>();
            for (int i = 0; i < array.length(); i++)
            {
                result.add(array.getString(i));
            }
            return result;
        }
        catch (JSONException e)
        {
            return defaultValue;
        }
    }

    public static void remove(Context context, String key) {
        getEditor(context).remove(key).commit();
    }

    public static void clear(Context context) {
        getEditor(context);
        getEditor(context).clear().commit();
    }

    /*
     * There are no guarantees regarding the iteration order so the returned map should not be relied on for sorting.
     */
	public static Map<String, ?> getAll(Context context) {
        return SharedPrefs.getSharedPref(context).getAll();
	}
	
	public static void migrate(final Context ctx) {
		File dataDir = new File(ctx.getDataDir(), "shared_prefs");
		// Matches names of three characters, each a digit or one particular capital letter,
		// followed by _MCE_SDK_DATA.xml; matches() requires the whole name to fit.
		Pattern pattern = Pattern.compile("^[^a-zA-HJ-Z\\W_]{1}[^a-zAC-Z\\W_]{1}[^a-zA-LN-Z\\W_]{1}_MCE_SDK_DATA.xml");
		
		// listFiles returns null when the directory is missing or unreadable, which the loop
		// condition treats as no files.
		final File[] files = dataDir.listFiles();
		for (int i=0; files!=null && i < files.length; ++i) {
			File file = files[i];
			String fileName = file.getName();
			if (pattern.matcher(fileName).matches()) {
				Logger.d(TAG, "Preference file needing migration: " + fileName);
				try {
					File newFile = new File(dataDir, StringDecoder.decode("3228"));
					// renameTo reports failure by returning false rather than throwing, so both
					// failure paths are logged; the old file is left in place and, because
					// migrated is still set, not retried in this process.
					if (!file.renameTo(newFile)) {
						Logger.e(TAG, "Failed to migrate preferences.");
					}
				} catch (Exception e){
					Logger.e(TAG, "Error migrating preferences.", e);
				}
			}
		}
		migrated = true;
		// After the file scan, the beacon and geofence components migrate their own preferences,
		// on every call to migrate.
		BeaconsEvent.INSTANCE.migratePreference(ctx);
		GeofenceEventGenerator.INSTANCE.migratePreference(ctx);
	}
}
