// Stand-in for React Native: a JavaScript object held in an ordered Java map.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean hasKey(String name) { return values.containsKey(name); }

    public boolean isNull(String name) { return values.get(name) == null; }

    public boolean getBoolean(String name) { return (Boolean) values.get(name); }

    public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }

    public int getInt(String name) { return ((Number) values.get(name)).intValue(); }

    public String getString(String name) { return (String) values.get(name); }

    public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }

    public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }

    public ReadableType getType(String name) { return ReadableType.of(values.get(name)); }

    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            public boolean hasNextKey() { return keys.hasNext(); }

            public String nextKey() { return keys.next(); }
        };
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
            if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
            map.put(entry.getKey(), value);
        }
        return map;
    }

    public void putNull(String key) { values.put(key, null); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public void putDouble(String key, double value) { values.put(key, value); }

    public void putInt(String key, int value) { values.put(key, (double) value); }

    public void putString(String key, String value) { values.put(key, value); }

    public void putArray(String key, ReadableArray value) { values.put(key, value); }

    public void putMap(String key, ReadableMap value) { values.put(key, value); }

    /** Takes a JavaScript value as JSON parsing gives it: maps and lists nest, numbers are doubles. */
    static Object fromJava(Object value) {
        if (value instanceof Map) {
            WritableNativeMap map = new WritableNativeMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.values.put(String.valueOf(entry.getKey()), fromJava(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            WritableNativeArray array = new WritableNativeArray();
            for (Object item : (List<?>) value) array.add(fromJava(item));
            return array;
        }
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }

    @Override
    public String toString() { return values.toString(); }
}
