package shared.mobile.app.core.util;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a map handed from JavaScript into JSON, nested maps and arrays included.
 */
public class JsonConverter {
    public static JSONObject toJson(ReadableMap map) throws JSONException {
        if (map == null) throw new JSONException("no map");
        return new JSONObject(map.toHashMap());
    }
}
