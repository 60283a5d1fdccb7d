package com.evdevel;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between React Native's maps and the plain maps that the session SDK takes and gives.
 */
final class ModuleHelpers {
    private ModuleHelpers() {
    }

    static Map<String, Object> toMap(ReadableMap map) {
        return map.toHashMap();
    }

    static ReadableMap toReadableMap(Map<String, String> map) {
        return Arguments.makeNativeMap(new HashMap<String, Object>(map));
    }
}
