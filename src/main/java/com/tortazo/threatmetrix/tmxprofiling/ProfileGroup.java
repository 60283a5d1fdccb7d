package com.tortazo.threatmetrix.tmxprofiling;

import java.util.HashMap;
import java.util.Map;

/**
 * One group of ProfileGroupStore: its param = value entries, such as the aliases of an enum's
 * constant names.
 */
public class ProfileGroup {
    private final Map<String, String> entries = new HashMap<>();

    public void put(String name, String value) {
        entries.put(name, value);
    }

    public Map<String, String> getAliases() {
        return entries;
    }
}
