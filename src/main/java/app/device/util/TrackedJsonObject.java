/*
 * Extends JSONObject to remember which keys have been written and to serialize only those keys.
 * Every put overload and putWithSlashEscape records the key in keys first, and the map-based
 * constructor seeds keys from its property map; toString then writes each tracked key through a
 * FilteringJsonStringer built from the values, stringValues and ignoredKeys given at construction.
 * putWithSlashEscape stores '/' as SLASH_PLACEHOLDER and toString turns it back into '/' in the
 * finished text.
 */
package app.device.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TrackedJsonObject extends JSONObject {

    /**
     * These three are stored as given, not copied, and are only passed to the
     * FilteringJsonStringer in toString.
     */
    public final Map<String, Object> values;
    public final Map<String, String> stringValues;
    public final Collection<String> ignoredKeys;
    // Stands in for '/' while stringifying, so the stringer does not escape it
    public static final String SLASH_PLACEHOLDER = "@@REPLACE_ME@@";

    /**
     * A HashSet, so writeTo emits keys in hash order rather than insertion order, and a key put
     * twice is written once.
     */
    public final Collection<String> keys;

    /**
     * Starts with no tracked keys and empty filter inputs, so only keys added later through put
     * are written.
     */
    public TrackedJsonObject() {
        this.keys = new HashSet<>();
        this.values = Collections.emptyMap();
        this.stringValues = Collections.emptyMap();
        this.ignoredKeys = Collections.emptyList();
    }

    /**
     * Holds the filter inputs but starts with an empty JSON body and no tracked keys.
     */
    public TrackedJsonObject(Map<String, Object> values, Map<String, String> stringValues, Collection<String> ignoredKeys) {
        this.keys = new HashSet<>();
        this.values = values;
        this.stringValues = stringValues;
        this.ignoredKeys = ignoredKeys;
    }

    public TrackedJsonObject(Map<String, Object> properties, Map<String, Object> values, Map<String, String> stringValues, Collection<String> ignoredKeys) {
        super(toJsonMap(properties));
        // The keys of properties are copied, so later changes to that map do not change the keys
        // written.
        this.keys = new HashSet<>(properties.keySet());
        this.values = values;
        this.stringValues = stringValues;
        this.ignoredKeys = ignoredKeys;
    }

    /**
     * Takes a raw Map and converts each value with toJsonValue; any key that is not a String, null
     * included, throws IllegalArgumentException and stops the conversion.
     */
    public static Map<String, Object> toJsonMap(Map valuesMap) {
        final HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        for (Object entryObj : valuesMap.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            Object key = entry.getKey();
            final String keyStr = key instanceof String ? (String) key : null;
            if (keyStr == null) {
                throw new IllegalArgumentException("Only maps with String key are supported");
            }
            jsonMap.put(keyStr, toJsonValue(entry.getValue()));
        }
        return jsonMap;
    }

    public static Collection<Object> toJsonCollection(Collection values) {
        final ArrayList<Object> jsonList = new ArrayList<Object>();

        for (Object value : values) {
            jsonList.add(toJsonValue(value));
        }

        return jsonList;
    }

    /**
     * Numbers, booleans, characters and strings pass through; an enum becomes its name,
     * collections and maps are converted recursively, and anything else, null included, becomes
     * JSONObject.NULL.
     */
    public static Object toJsonValue(Object value) {
        if ((value instanceof Boolean)
                || (value instanceof Byte)
                || (value instanceof Character)
                || (value instanceof Double)
                || (value instanceof Float)
                || (value instanceof Integer)
                || (value instanceof Long)
                || (value instanceof Short)
                ) {
            return value;
        } else if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Enum) {
            return ((Enum) value).name();
        } else if (value instanceof Collection) {
            return toJsonCollection((Collection) value);
        } else if (value instanceof Map) {
            return toJsonMap((Map) value);
        } else {
            return NULL;
        }
    }

    /**
     * Each put override marks the key before delegating, so if super.put throws the key stays
     * tracked and writeTo writes it as null.
     */
    @Override
    public JSONObject put(String name, int value) throws JSONException {
        markKey(name);
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        markKey(name);
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        markKey(name);
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        markKey(name);
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        markKey(name);
        return super.put(name, value);
    }

    public final void markKey(String name) {
        keys.add(name);
    }

    /**
     * Copies every key of jObj into a new instance so each one is tracked; a nested JSONObject
     * value is converted recursively only when its key is in exclude, and other values are put as
     * they are.
     */
    public static TrackedJsonObject fromJsonObject(JSONObject jObj, Collection<String> exclude) throws JSONException {
        final Iterator<String> keys = jObj.keys();
        final TrackedJsonObject json = new TrackedJsonObject();

        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jObj.get(key);
            if (value instanceof JSONObject && exclude.contains(key)) {
                value = fromJsonObject((JSONObject) value, exclude);
            }
            json.put(key, value);
        }

        return json;
    }

    /**
     * Writes only the tracked keys; a tracked key that has no stored value, such as one whose put
     * failed, is written as JSON null.
     */
    public final void writeTo(JSONStringer js) throws JSONException {
        js.object();
        for (String key : this.keys) {
            js.key(key)
                    .value(this.has(key) ? this.get(key) : JSONObject.NULL);
        }
        js.endObject();
    }

    /**
     * Returns null when writing fails. The placeholder is replaced across the whole output, so any
     * key or value that contains the placeholder text literally also comes out with '/'.
     */
    @Override
    public String toString() {
        try {
            JSONStringer jsonStringer = new FilteringJsonStringer(values, stringValues, ignoredKeys);
            writeTo(jsonStringer);

            String jsonStr = jsonStringer.toString();
            if (jsonStr.contains(SLASH_PLACEHOLDER)) {
                return jsonStr.replace(SLASH_PLACEHOLDER, "/");
            }
            return jsonStr;
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject putWithSlashEscape(String name, String value) throws JSONException {
        markKey(name);

        if (value != null) {
            value = value.replace("/", SLASH_PLACEHOLDER);
        }
        return super.put(name, value);
    }
}
