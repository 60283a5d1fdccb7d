/*
 * Stores SDK settings in a private preferences file and moves old values out of the app's default
 * preferences as they are read. For getBoolean, getInt and getString, a key found in the default
 * preferences is copied into the SDK file and removed from the defaults; otherwise the SDK file is
 * read; otherwise, once setHasDataStore has been called, the data store is asked and a hit is
 * copied into the SDK file. Bundles are stored flat, one string entry per "prefix.name" key.
 * initialize must run before instance(), which throws until then.
 */
package app.auth.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Map;
import java.util.Set;


public class AuthPreferences
{
    /**
     * Name of the private preferences file that backs prefs.
     */
    public static final String PREFS_DAON_AUTH_SDK = "PREFS_DAON_AuthSDK";

    /**
     * Created by the first initialize call; later calls keep this instance.
     */
    private static AuthPreferences shared;
    /**
     * Static and shared, but only consulted once hasDataStore is true.
     */
    private static final DataStoreHelper dataStore = new DataStoreHelper();
    /**
     * Static and process-wide; set to true by setHasDataStore and never reset here.
     */
    private static boolean hasDataStore = false;

    private final SharedPreferences defaultPrefs;
    private final SharedPreferences prefs;

    /**
     * Collects entries whose key starts with the prefix and its dot separator, and strips both.
     * For example, "ext.a" under prefix "ext" becomes "a", and "extra.a" is not collected.
     */
    private Bundle readPrefixBundle(Context context, String key)
    {
        Bundle rc = new Bundle();
        // Scans only the default preferences; getBundle reads the SDK file separately.
        Map<String, ?> all = defaultPrefs.getAll();
        for(String identifier:all.keySet())
        {
            if(identifier.startsWith(key + "."))
            {
                String value = BundleUtils.getString(defaultPrefs, identifier, "");
                rc.putString(identifier.substring(key.length() + 1), value);
            }
        }
        return rc;
    }

    private void removePrefixed(Context context, String key)
    {
        // All matching keys go into one editor, so the removal is written in a single apply.
        Editor editor = defaultPrefs.edit();
        Map<String, ?> all = defaultPrefs.getAll();
        for(String identifier:all.keySet())
        {
            // The dot in the test keeps "extra.a" from matching the prefix "ext".
            if(identifier.startsWith(key + "."))
            {
                editor.remove(identifier);
            }
        }
        editor.apply();
    }

    /**
     * Touches only the default preferences, and opens no editor when the key is absent there.
     */
    private void removeKey(Context context, String key)
    {
        if(defaultPrefs.contains(key))
        {
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public static void initialize(Context context)
    {
        // A resource id of 0 skips loading default values in the two-argument initialize.
        initialize(context, 0);
    }

    /**
     * Throws IllegalStateException until initialize has created the shared instance.
     */
    public static AuthPreferences instance() {
        if(AuthPreferences.shared == null)
        {
            throw new IllegalStateException("initialize() not called!");
        }
        return AuthPreferences.shared;
    }

    /**
     * Turns on the data store fallback for every later getBoolean, getInt and getString call.
     */
    public static void setHasDataStore(){
        hasDataStore = true;
    }

    /**
     * Private so that only initialize creates an instance.
     */
    private AuthPreferences(Context context)
    {
        // Default preferences; values found here are moved into prefs when read
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // SDK preferences
        this.prefs = context.getSharedPreferences(PREFS_DAON_AUTH_SDK, Context.MODE_PRIVATE);
    }

    /**
     * Removes "prefix.key" from both stores; for example prefix "ext" with keys {"a"} removes
     * "ext.a". With null keys, both editors apply with no changes.
     */
    public void removeKeys(Context context, String prefix, String[] keys)
    {
        SharedPreferences.Editor editor = prefs.edit();
        if(keys != null)
        {
            for (String key : keys)
            {
                editor.remove(prefix+"."+key);
            }
        }
        editor.apply();

        editor = defaultPrefs.edit();
        if(keys != null)
        {
            for (String key : keys)
            {
                editor.remove(prefix+"."+key);
            }
        }
        editor.apply();

    }

    public Boolean getBoolean(Context context, String key) throws InterruptedException {
        if(defaultPrefs.contains(key))
        {
            boolean value = defaultPrefs.getBoolean(key, false);
            // putBoolean writes the value to the SDK file and also clears the default key, so the
            // next read takes the second branch.
            putBoolean(context, key, value);
            removeKey(context, key);
            return value;
        }
        else if(prefs.contains(key))
        {
            return prefs.getBoolean(key, false);
        }
        else if(hasDataStore)
        {
            // A data store hit is copied into the SDK file, so later reads stop at the prefs
            // branch.
            if(dataStore.hasBoolean(key))
            {
                boolean value = dataStore.getBoolean(key);
                putBoolean(context, key, value);
                return value;
            }
        }
        // False is returned both for a stored false and for a key found nowhere.
        return false;
    }

    public Bundle getBundle(Context context, String key)
    {
        // A group found in the default preferences wins; setBundle clears any group under this
        // prefix in both stores before writing it to the SDK file.
        Bundle rc = readPrefixBundle(context, key);
        if(rc.size() > 0)
        {
            setBundle(context, key, rc);
            removePrefixed(context, key);
            return rc;
        }

        // With nothing in the defaults, the group comes from the SDK file; every value comes back
        // as a string, and the bundle is empty if no key matches.
        rc = new Bundle();
        Map<String, ?> all = prefs.getAll();
        for(String identifier:all.keySet())
        {
            if(identifier.startsWith(key + "."))
            {
                String value = BundleUtils.getString(prefs, identifier, "");
                rc.putString(identifier.substring(key.length() + 1), value);
            }
        }
        return rc;
    }

    public int getInt(Context context, String key)
    {
        if(defaultPrefs.contains(key))
        {
            int value = defaultPrefs.getInt(key, 0);
            putInt(context, key, value);
            removeKey(context, key);
            return value;
        }
        else if(prefs.contains(key))
        {
            return prefs.getInt(key, 0);
        } else if(hasDataStore)
        {
            int value = dataStore.getInt(key);
            // The data store's -1 is taken to mean "not found", so the method falls through to
            // return 0.
            if(value != -1) {
                Log.d("DataStoreAuth", "getInt value is in the DataStore :" + value);
                putInt(context, key, value);
                return value;
            }
        }
        // Zero is returned both for a stored 0 and for a key found nowhere.
        return 0;
    }

    /*
     * Migration logic:
     *
     * 1. Defaultprefs is checked and if the key exists the value is stored to new prefs and removed
     * 2. New prefs are checked to see is key exists and if so returned
     * 3. If value not found in new prefs it is checked in the data store
     * 4. If found it is stored to new prefs
     */
    public String getString(Context context, String key)
    {
        if(defaultPrefs.contains(key))
        {
            // Read with a null default; the value is then moved into the SDK file.
            String value = BundleUtils.getString(defaultPrefs, key, null);
            putString(context, key, value);
            removeKey(context, key);
            return value;
        }
        else if(prefs.contains(key))
        {
            return BundleUtils.getString(prefs, key, null);
        } else if(hasDataStore)
        {
            String value = dataStore.getString(key);
            // A null from the data store counts as "not found", and null is returned.
            if(value != null){
                putString(context, key, value);
                return  value;
            }
        }
        return null;
    }

    public void clearBundle(Context context, String key)
    {
        // Clears the group from the default preferences, then from the SDK file, each with its own
        // apply.
        removePrefixed(context, key);
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> all = prefs.getAll();
        for(String identifier:all.keySet())
        {
            if(identifier.startsWith(key + "."))
            {
                editor.remove(identifier);
            }
        }
        editor.apply();
    }

    public void putBoolean(Context context, String key, Boolean value)
    {
        // Removing the default copy first matters because the getters check the defaults before
        // the SDK file, so a stale default would otherwise be migrated over the new value.
        removeKey(context, key);
        Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(Context context, String key, int value)
    {
        // Clears the default copy for the same reason as putBoolean.
        removeKey(context, key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(Context context, String key, String value)
    {
        // Clears the default copy so that getString returns this value rather than an older
        // default.
        removeKey(context, key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void remove(Context context, String key)
    {
        // Deletes the key from the default preferences, then from the SDK file if it is present
        // there.
        removeKey(context, key);
        if(prefs.contains(key))
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public void resetExtensions(Context context)
    {
        // Has the same effect as clearBundle with the prefix "extensions".
        SharedPreferences.Editor editor = defaultPrefs.edit();
        Map<String, ?> all = defaultPrefs.getAll();
        for(String key:all.keySet())
        {
            if(key.startsWith("extensions."))
            {
                editor.remove(key);
            }
        }
        editor.apply();

        editor = prefs.edit();
        all = prefs.getAll();
        for(String key:all.keySet())
        {
            if(key.startsWith("extensions."))
            {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void setBundle(Context context, String key, Bundle bundle)
    {
        // Replaces the whole group, so names missing from the new bundle do not survive; a null
        // bundle just clears the group.
        clearBundle(context, key);
        SharedPreferences.Editor editor = prefs.edit();
        if(bundle != null)
        {
            Set<String> keys = bundle.keySet();
            for(String identifier:keys)
            {
                // Every value is stored as String.valueOf, so entry "a" = 5 under key "ext"
                // becomes "ext.a" = "5", and a null value is stored as "null".
                editor.putString(key+"."+identifier, String.valueOf(bundle.get(identifier)));
            }
        }
        editor.apply();
    }

    public static void initialize(Context context, int preferencesResId)
    {
        // Disk reads are allowed for the duration because loading default values and opening the
        // preferences read files; the finally block restores the previous policy even if a step
        // throws.
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
        try
        {
            if (preferencesResId > 0)
            {
                PreferenceManager.setDefaultValues(context, preferencesResId, false);
            }
            // Only the first call creates the instance; a later call with another context keeps
            // the first one.
            if (shared == null)
            {
                shared = new AuthPreferences(context);
            }
        }
        finally
        {
            StrictMode.setThreadPolicy(threadPolicy);
        }
    }
}
