package app.device.util;

import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Writes JSON with protected keys held back: a key in ignoredKeys gets its replacement from
 * stringValues, or null, and a key in values gets the value given there, wherever it stands.
 */
public class FilteringJsonStringer extends JSONStringer {

    public final Map<String, Object> values;
    public final Map<String, String> stringValues;
    public final Collection<String> ignoredKeys;
    public String currentKey;

    public FilteringJsonStringer(Map<String, Object> values, Map<String, String> stringValues, Collection<String> ignoredKeys) {
        this.values = values;
        this.stringValues = stringValues;
        this.ignoredKeys = ignoredKeys;
    }

    @Override
    public JSONStringer key(String name) throws JSONException {
        currentKey = name;
        return super.key(name);
    }

    @Override
    public JSONStringer value(Object value) throws JSONException {
        String key = currentKey;
        currentKey = null;
        if (key != null && ignoredKeys.contains(key)) {
            String replacement = stringValues.get(key);
            return super.value(replacement != null ? replacement : JSONObject.NULL);
        }
        if (key != null && values.containsKey(key)) {
            return super.value(values.get(key));
        }
        return super.value(value);
    }
}
