/*
 * Converts between org.json types and plain Java maps and lists, and builds small JSON objects for
 * points, rectangles and colors. Parsing goes through parseToMap into toMap, and toMap and toList
 * call each other so nested objects and arrays become maps and lists; parseNestedJson then expands
 * top-level string values that hold JSON text themselves. The safe* helpers catch JSONException,
 * log it and return a default or null instead of throwing. Map-to-text output goes through
 * TrackedJsonObject, which writes only its tracked keys.
 */
package app.device.util;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static final Logger logger = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * Each value is read with getString, so a non-string value such as the number 5 is stored as
     * its text form "5".
     */
    public static Map<String, String> toStringMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    /**
     * Optimistically parse the string input of a {@code Map<String, Object>} values and expands them
     * to be part of the parent JSONObject.
     *
     * @param map the map to expand its values
     */
    public static void parseNestedJson(final Map<String, Object> map) {
        Object value;
        // Only top-level values are scanned; string values inside a map or list produced by an
        // expansion are left as strings. Replacing the value of an existing key does not add or
        // remove keys, so the keySet being iterated keeps its size.
        for (String key : map.keySet()) {
            value = map.get(key);
            if (value instanceof String) {
                try {
                    final String stringValue = (String) value;
                    // The first character picks the parser: "[1,2]" becomes a List of 1 and 2,
                    // while "{x" fails to parse and keeps its raw text.
                    if (stringValue.startsWith("{")) {
                        expandObjectValue(map, key);
                    } else if (stringValue.startsWith("[")) {
                        expandArrayValue(map, key);
                    }
                } catch (JSONException ignore) {
                    // Not a JSON representation, keep the raw string
                }
            }
        }
    }

    /**
     * The value stored under key must be a String; its text is replaced in place by the parsed
     * map.
     */
    public static void expandObjectValue(final Map<String, Object> map, final String key) throws JSONException {
        final String jsonObjectInput = (String) map.get(key);
        map.put(key, toMap(new JSONObject(jsonObjectInput)));
    }

    public static void expandArrayValue(final Map<String, Object> map, final String key) throws JSONException {
        final String jsonObjectInput = (String) map.get(key);
        map.put(key, toList(new JSONArray(jsonObjectInput)));
    }

    /**
     * JSONObject.NULL values and primitives are copied as they are; only nested JSONArray and
     * JSONObject values are converted.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        // Elements keep their array order; nested arrays and objects are converted recursively,
        // everything else is added unchanged.
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static Map<String, Object> parseToMap(String jsonString) throws JSONException {
        return (toMap(new JSONObject(jsonString)));
    }

    /**
     * A null key or null value is skipped silently, and a JSONException from put is logged rather
     * than thrown.
     */
    public static void safePut(JSONObject json, String key, Object value) {
        if ((key != null) && (value != null)) {
            try {
                json.put(key, value);
            } catch (JSONException jExc) {
                logger.log('e', "Failed insert value %s for key %s to object %s", jExc, value, key, json);
            }
        }
    }

    /**
     * Same null checks as safePut, but the value goes through putWithSlashEscape so '/' survives
     * the later toString of the TrackedJsonObject unescaped.
     */
    public static void safePutString(TrackedJsonObject json, String key, String value) {
        if ((key != null) && (value != null)) {
            try {
                json.putWithSlashEscape(key, value);
            } catch (JSONException jExc) {
                logger.log('e', "Failed insert value %s for key %s to object %s", jExc, value, key, json);
            }
        }
    }

    /**
     * The parameter is reused as the result: it is overwritten only when getInt succeeds, so a
     * missing or unconvertible value returns the caller's default.
     */
    public static int safeGetInt(JSONObject object, String key, int defaultValue) {
        try {
            defaultValue = object.getInt(key);
        } catch (JSONException e) {
            logger.log('e', "JsonUtils.safeGetInt exception %s for object : %s; key :%s; defaultValue %s", e.getMessage(), object, key, defaultValue);
        }
        return defaultValue;
    }

    public static double safeGetDouble(JSONObject object, String key, double defaultValue) {
        try {
            defaultValue = object.getDouble(key);
        } catch (JSONException e) {
            logger.log('e', "JsonUtils.safeGetInt exception %s for object : %s; key :%s; defaultValue %s", e.getMessage(), object, key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns a Boolean object rather than a boolean so a missing or unconvertible value comes
     * back as null, distinct from false.
     */
    public static Boolean safeGetBoolean(JSONObject object, String key) {
        Boolean value = null;
        try {
            value = object.getBoolean(key);
        } catch (JSONException e) {
            logger.log('e', "JsonUtils.safeGetString exception %s for object : %s; key :%s", e.getMessage(), object, key);
        }
        return value;
    }

    /**
     * Like safeGetBoolean, null signals that the key was absent or its value could not be read as
     * a long.
     */
    public static Long safeGetLong(JSONObject object, String key) {
        Long value = null;
        try {
            value = object.getLong(key);
        } catch (JSONException e) {
            logger.log('e', "JsonUtils.safeGetString exception %s for object : %s; key :%s", e.getMessage(), object, key);
        }
        return value;
    }

    public static String safeGetString(JSONObject object, String key) {
        String value = null;
        try {
            value = object.getString(key);
        } catch (JSONException e) {
            logger.log('e', "JsonUtils.safeGetString exception %s for object : %s; key :%s", e.getMessage(), object, key);
        }
        return value;
    }

    /**
     * Maps null to the literal text "NULL" and returns every other value unchanged.
     */
    public static Object nullToString(Object value) {
        return value == null ? "NULL" : value;
    }

    /**
     * Every map value passes through TrackedJsonObject.toJsonValue, so unsupported types become
     * JSON null; exclude is handed on as the ignored keys, and the result is null if stringifying
     * fails.
     */
    public static String toJsonString(Map<String, Object> keysMap, Collection<String> exclude) {
        return new TrackedJsonObject(keysMap, Collections.emptyMap(), Collections.emptyMap(), exclude).toString();
    }

    /**
     * Identical to toJsonString except that values is passed as the string-value map of the
     * TrackedJsonObject.
     */
    public static String toJsonStringWithValues(final Map<String, Object> keysMap, final Map<String, String> values, Collection<String> exclude) {
        return new TrackedJsonObject(keysMap, Collections.emptyMap(), values, exclude).toString();
    }

    public static JSONObject pointToJson(Point point) {
        final JSONObject json = new JSONObject();
        try {
            json.put("x", point.x);
            json.put("y", point.y);
        } catch (JSONException e) {
            logger.log('e', "Failed creating json point object", e);
        }
        return json;
    }

    /**
     * Width and height are written as given, next to the point's x and y.
     */
    public static JSONObject pointSizeToJson(Point point, int width, int height) {
        final JSONObject json = new JSONObject();
        try {
            json.put("x", point.x);
            json.put("y", point.y);
            json.put("w", width);
            json.put("h", height);
        } catch (JSONException e) {
            logger.log('e', "Failed creating json point object", e);
        }
        return json;
    }

    /**
     * Converts edges to origin and size: Rect(10, 20, 110, 70) gives x 10, y 20, w 100, h 50.
     * Returns null for a null Rect or when a put fails.
     */
    public static JSONObject rectToJson(final Rect bounds) {
        if (bounds == null) { return null; }
        final JSONObject json = new JSONObject();
        try {
            json.put("x", bounds.left);
            json.put("y", bounds.top);
            json.put("h", bounds.bottom - bounds.top);
            json.put("w", bounds.right - bounds.left);
            return json;
        } catch (JSONException e) {
            logger.log('e', "Failed creating json point object", e);
            return null;
        }
    }

    /**
     * Keeps the collection's iteration order; a null Rect inside the collection becomes a null
     * entry because rectToJson returns null for it.
     */
    public static JSONArray rectsToJsonArray(Collection<Rect> rects) {

        if (rects == null) return null;

        JSONArray array = new JSONArray();

        for (Rect rect : rects) {
            array.put(rectToJson(rect));
        }

        return array;
    }

    /**
     * Red, green and blue stay in 0..255 while alpha is scaled to 0..1: 0x80FF0000 gives r 255, g
     * 0, b 0 and a 128/255, about 0.502.
     */
    public static JSONObject colorToJson(Integer argbColor) {
        if (argbColor == null) { return null; }
        final JSONObject json = new JSONObject();
        try {
            json.put("r", Color.red(argbColor));
            json.put("g", Color.green(argbColor));
            json.put("b", Color.blue(argbColor));
            json.put("a", Color.alpha(argbColor) / 255.0f);
        } catch (JSONException e) {
            logger.log('e', "Failed creating json point object", e);
        }
        return json;
    }

    /**
     * Every path element but the last names a nested object, and the last names the string to
     * read: with {"a":{"b":"c"}} and the path "a", "b" the result is "c". Invalid JSON is logged
     * and yields null.
     */
    public static String getStringAtPath(String jsonString, String... pathToValue) {
        String value = null;
        if (!TextUtils.isEmpty(jsonString) && pathToValue != null) {
            try {
                JSONObject currentLayer = new JSONObject(jsonString);
                int maxIdx = pathToValue.length - 1;
                // Descends one level per element; optJSONObject returns null for a missing or
                // non-object value, which ends the walk.
                for (int i = 0; i < maxIdx; i++) {
                    if (currentLayer == null) {
                        break;
                    }
                    final String key = pathToValue[i];
                    currentLayer = currentLayer.optJSONObject(key);
                }
                // A missing intermediate level gives null, while a missing final key gives the
                // empty string, since optString returns "" when the key is absent.
                if (currentLayer != null) {
                    final String keyToValue = pathToValue[maxIdx];
                    value = currentLayer.optString(keyToValue);
                }
            } catch (JSONException e) {
                logger.log('e', "Json exception while parsing json string for [%s] property path", TextUtils.join(" > ", pathToValue), e);
            }
        }
        return value;
    }

    /**
     * Makes a deep copy by serializing to text and parsing it again; if either step throws, the
     * same instance is returned instead of a copy.
     */
    public static JSONObject copyJson(JSONObject json) {

        try {
            return new JSONObject(json.toString());
        } catch (Exception e) {
            return json;
        }

    }
}
