/*
 * Abstract string-valued key/value store backed by SharedPreferences through PreferenceHelper,
 * named by the subclass through getStoreName. It keeps an in-memory map of all entries, loaded
 * when the object is constructed. Each typed put turns its value into a string and goes through
 * putString, putChecked and put, which update the map and write to the editor with apply. Each
 * read is served from the map alone and parsed back, falling back to the default when the key is
 * missing or cannot be parsed. Removals and clears commit at once.
 */
package analytics.events2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brinoria.r960c017c.m21339b33.k95b3d496.core.PreferenceHelper;

abstract public class PreferenceStore<T> {

    private PreferenceHelper store;
    /**
     * Reads are answered only from this map, so it must mirror what has been written.
     */
    private Map<String, String> cache;


    /**
     * Called during the superclass constructor, before subclass field initializers run, so the
     * value it returns must not depend on subclass fields.
     */
    protected abstract String getStoreName();

    public PreferenceStore(Context context) {
        initialize(context);
    }

    /**
     * Skips setup when both the store and the map already exist.
     */
    private void initialize(Context context) {
        synchronized (this) {
            if (!isReady()) {
                store = new PreferenceHelper(context, getStoreName());
                cache = store.getAll();
            }
        }
    }

    /**
     * Commits synchronously, but the in-memory map is left untouched.
     */
    private void clearStoreEditor() {
        if (store != null) {
            SharedPreferences.Editor editor = store.getEditor();
            editor.clear().commit();
        }
    }

    /**
     * Ignores a null key, a null value, or a store that is not ready. The map is updated even when
     * no editor is available.
     */
    private void put(String key, String value) {
        if (key != null && value != null && isReady()) {
            SharedPreferences.Editor editor = store.getEditor();
            if (editor != null) {
                editor.putString(key, value).apply();
            }
            cache.put(key, value);
        }
    }

    public void putJsonArray(String key, JSONArray value) {
        putString(key, value.toString());
    }

    public boolean contains(String key) {
        return cache.containsKey(key);
    }

    public void putJsonObject(String key, JSONObject value) {
        if (value != null) {
            putString(key, value.toString());
        }
    }

    /**
     * Stores the current time as epoch milliseconds in text form.
     */
    public void putCurrentTime(String key) {
        putString(key, Long.toString(System.currentTimeMillis()));
    }

    /**
     * Empties the old preferences, switches to a store built from the given context, then writes
     * every entry from the map into it. A map holding a=1 and b=2 ends with both keys persisted
     * again.
     */
    public void reinitialize(Context context) {
        clearStoreEditor();
        store = new PreferenceHelper(context, getStoreName());
        if (CollectionUtils.isNotEmpty(cache)) {
            for (Map.Entry<String, String> entry : cache.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                putString(key, value);
            }
        }
    }

    /**
     * The map is emptied but stays non-null, and initialize runs only when a context is given.
     */
    public void clearAndInitialize(Context context) {
        clearStoreEditor();

        //just clearing the shared prefs does not clear cache. clear it as well.
        if (cache != null) {
            cache.clear();
        }

        if (context != null) {
            initialize(context);
        }
    }

    /**
     * Removes each key from the map and the editor, then commits all removals at once.
     */
    public void removeAll(String[] keys) {
        SharedPreferences.Editor editor = store.getEditor();

        for (String key : keys) {

            if (cache.containsKey(key)) {
                cache.remove(key);
            }

            if (store.contains(key)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * With allowEmpty false, null or empty values are skipped. Failures are logged rather than
     * thrown.
     */
    public void putChecked(String key, String value, boolean allowEmpty) {
        try {
            if (allowEmpty || StringUtils.isNotEmpty(value)) {
                put(key, value);
            }
        } catch (Exception e) {
            NamedNumberTupleSerializer.logException(e);
        }
    }

    public boolean isNewStore() {
        return store.isNewStore();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Any non-empty value other than a case-insensitive true reads as false, not as the default:
     * "yes" gives false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (StringUtils.isNotEmpty(value)) {
            return Boolean.valueOf(value);
        } else {
            return defaultValue;
        }
    }

    public double getDouble(String key, double defaultValue) {
        Double value = null;
        try {
            String strValue = getString(key);
            if (StringUtils.isNotEmpty(strValue)) {
                value = Double.valueOf(strValue);
            }
        } catch (NumberFormatException e) {
            // Ignore
        }
        return (value != null) ? value : defaultValue;
    }

    /**
     * getString returns "" rather than null for a missing key. "12" gives 12, while "1.5" or "abc"
     * gives the default.
     */
    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        if (value.isEmpty()) {
            return defaultValue;
        } else {
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    /**
     * A missing key parses "[]" into an empty array; malformed JSON is logged and also gives an
     * empty array.
     */
    public JSONArray getJSONArray(String key) {
        try {
            return new JSONArray(getString(key, "[]"));
        } catch (JSONException e) {
            Logger.e("FRESHCHAT", "Exception occured", e);
            return new JSONArray();
        }
    }

    public JSONObject getJSONObject(String key) {
        try {
            return new JSONObject(getString(key, "{}"));
        } catch (JSONException e) {
            Logger.e("FRESHCHAT", "Exception occured", e);
            return new JSONObject();
        }
    }

    /**
     * Long.MIN_VALUE signals a missing or unparsable value.
     */
    public long getLong(String key) {
        return getLong(key, Long.MIN_VALUE);
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        try {
            if (StringUtils.isNotEmpty(value)) {
                return Long.valueOf(value);
            }
        } catch (NumberFormatException e) {
            // Ignore
        }
        return defaultValue;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Returns the default when the store is not ready, the key is absent, or the stored value is
     * null.
     */
    public String getString(String key, String defaultValue) {
        String value = null;

        try {
            if (isReady() && cache.containsKey(key)) {
                value = cache.get(key);
            }
        } catch (Exception e) {
            NamedNumberTupleSerializer.logException(e);
        }

        return (value != null) ? value : defaultValue;
    }

    protected boolean isReady() {
        return (store != null && cache != null) ? true : false;
    }

    public boolean hasStoredData() {
        return store.hasStoredData();
    }

    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    public void putDouble(String key, double value) {
        putString(key, Double.toString(value));
    }

    public void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        // This is inteded to add values to SharedPrefs. Empty Strings are also to be added.
        putChecked(key, value, true);
    }

    /**
     * Does nothing before the store is ready. The removal is committed synchronously.
     */
    public void remove(String key) {
        if (isReady()) {
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
            if (store.contains(key)) {
                store.getEditor().remove(key).commit();
            }
        }
    }
}
