/*
 * A single shared instance holds String pairs in a HashMap. put replaces any value already stored
 * under the same key, and clear empties the store.
 */
package org.garletra.uaf.asm.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Simple store containing String key-value pairs.
 */

public class SessionStore {

    private static final SessionStore INSTANCE = new SessionStore();

    private Map<String, String> values = new HashMap<String, String>();

    private SessionStore() {
        // no instantiation
    }

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public void clear() {
        values.clear();
    }

    public Set<Map.Entry<String, String>> entries() {
        // The returned set is a view backed by the map, so later put or clear calls are visible
        // through it.
        return values.entrySet();
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
