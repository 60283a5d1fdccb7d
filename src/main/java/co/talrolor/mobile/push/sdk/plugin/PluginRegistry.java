/*
 * Process-wide map from name to plugin. Registering an existing name replaces the earlier plugin,
 * and an unknown name returns null.
 */
package co.talrolor.mobile.push.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {

    /**
     * Every read and write locks this map.
     */
    private static final Map<String, Plugin> REGISTRY = new HashMap<>();

    public static void registerPlugin(String name, Plugin plugin) {

        synchronized (REGISTRY) {
            REGISTRY.put(name, plugin);
        }

    }

    public static Plugin getRegisteredPlugin(String name) {

        synchronized (REGISTRY) {
            return REGISTRY.get(name);
        }
    }
}
