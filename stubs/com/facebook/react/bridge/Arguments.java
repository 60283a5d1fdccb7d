// Stand-in for React Native: makes the maps and arrays that cross to JavaScript.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        return (WritableNativeMap) WritableNativeMap.fromJava(map);
    }

    /** A JavaScript object or array from Java maps, lists, strings, numbers and booleans. */
    public static Object fromJavaValue(Object value) {
        return WritableNativeMap.fromJava(value);
    }
}
