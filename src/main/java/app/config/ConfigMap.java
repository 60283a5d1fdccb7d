/*
 * Wraps a string-keyed map of configuration values together with a version number. It gives typed
 * lookups, dot-path navigation into nested maps, deep merging and copying. Most reads go through
 * find, which walks dotted keys through nested maps and caches found leaf values for
 * single-segment keys; putValue and removeKey evict the cache entry for their exact key.
 * Sub-configs and list entries become new ConfigMap instances that share the nested maps, keep the
 * parent's version and take the ConfigManager singleton. mergeWith merges into the map returned by
 * copy(), not into data itself.
 */
package app.config;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import app.device.util.ConfigManager;
import app.device.util.JsonUtils;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMap implements Config {

    /**
     * Splits keys on literal dots, so "a.b.c" becomes the path a, b, c.
     */
    public static final Pattern DOT_PATTERN = Pattern.compile("\\.");

    public static final Logger LOG = LoggerFactory.getLogger(ConfigMap.class);

    /**
     * Adapts map entries to Android Pair objects for iterator(). remove is not overridden, so it
     * keeps Iterator's default behaviour.
     */
    public static class EntryIterator implements Iterator<Pair<String, Object>> {

        public final Iterator<Map.Entry<String, Object>> entries;

        public EntryIterator(Iterator<Map.Entry<String, Object>> entrySet) {
            entries = entrySet;
        }

        @Override
        public boolean hasNext() {
            return entries.hasNext();
        }

        @Override
        public Pair<String, Object> next() {
            return nextPair();
        }

        public Pair<String, Object> nextPair() {
            Map.Entry<String, Object> entry = entries.next();
            return new Pair<>(entry.getKey(), entry.getValue());
        }
    }

    public final Map<String, Object> data;
    /**
     * Maps a single-segment key to its last resolved non-null value.
     */
    public final Map<String, Object> cache;
    public final int version;
    public final ConfigManager configManager;

    public ConfigMap(Map<String, Object> data, int version) {
        this(data, version, ConfigManager.getInstance());
    }

    public ConfigMap(Map<String, Object> data, int version, ConfigManager configManager) {
        // A null map becomes an empty HashMap so later lookups and puts never dereference null. A
        // non-null map is used as given.
        this.data = data == null ? new HashMap<>() : data;
        this.cache = new HashMap<>();
        this.version = version;
        this.configManager = configManager;
    }

    /**
     * Mutates destination. Maps under the same key merge recursively, and collections under the
     * same key are appended into the destination's collection; otherwise the source value replaces
     * the destination value. For example, merging {a:{y:2}, l:[2]} into {a:{x:1}, l:[1]} yields
     * {a:{x:1,y:2}, l:[1,2]}.
     */
    public final void merge(Map<String, Object> destination, Map<String, Object> source ) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            if (entry.getValue() instanceof Map && destination.get(entry.getKey()) instanceof Map) {
                merge((Map<String, Object>) destination.get(entry.getKey()), (Map<String, Object>) entry.getValue());
            } else if (entry.getValue() instanceof Collection && destination.get(entry.getKey()) instanceof Collection) {
                Collection<Object> c = (Collection<Object>) destination.get(entry.getKey());
                c.addAll((Collection) entry.getValue());
                destination.put(entry.getKey(), c);
            } else {
                destination.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public void removeKey(String key) {
        // A missing key throws rather than being ignored. The cache entry is dropped as well, so
        // getOr cannot return the removed value.
        if(data.containsKey(key)) {
            data.remove(key);
            cache.remove(key);
        } else {
            throw new IllegalArgumentException("key : " + key + " does not exist");
        }
    }

    @Override
    public Collection<Config> getConfigList(String key) {
        Object obj = data.get(key);
        if (obj instanceof Collection) {
            Collection<?> list = (Collection<?>) obj;
            ArrayList<Config> configs = new ArrayList<>();
            for (Object e : list) {
                if (e instanceof Map) {
                    // Elements that are not maps are skipped, so the result can be shorter than
                    // the stored list.
                    configs.add(new ConfigMap((Map<String, Object>) e, version, ConfigManager.getInstance()));
                }
            }
            return configs;
        }
        return Collections.emptyList();
    }

    @Override
    public Config copy() {
        // Builds a deep copy by serializing to JSON and parsing it back. If parsing fails, the
        // copy starts from data itself and then shares its nested maps.
        String copyJson = JsonUtils.toJsonString(data, Collections.emptyList());
        Map<String, Object> copyMap;
        try {
            copyMap = JsonUtils.toMap(new JSONObject(copyJson));
        } catch (JSONException ex) {
            copyMap = data;
        }
        // The new HashMap keeps the copy's top-level keys independent of the map that was parsed.
        return new ConfigMap(new HashMap<>(copyMap), version, ConfigManager.getInstance());
    }

    @Override
    public Config mergeWith(Config config) {
        if (config == null) {
            return this;
        }
        Map<String, Object> mergedMap = copy().getData();
        merge(mergedMap, config.getData());
        LOG.log('d', "configurations merge result: %s", mergedMap.toString());
        return new ConfigMap(mergedMap, version, ConfigManager.getInstance());
    }

    @Override
    public Config getConfig(String key) {
        // Passing true makes find return the nested map reached by the path. A leaf value or a
        // missing path yields EmptyConfig.
        Object obj = find(key, null, true);
        return obj instanceof Map ? new ConfigMap((Map<String, Object>) obj, version, ConfigManager.getInstance())
                : EmptyConfig.getInstance();
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public Iterator<Pair<String, Object>> iterator() {
        return new EntryIterator(data.entrySet().iterator());
    }

    @Override
    public <T> Collection<T> getList(String key, Collection<T> defaultValue) {
        // Looks up top-level keys only, with no dot navigation. Elements are not checked against
        // T.
        Object obj = data.get(key);
        if (obj instanceof Collection) {
            return (Collection<T>) obj;
        }
        return defaultValue;
    }

    @Override
    public <T> T getValue(String key) {
        return getOr(key, null);
    }

    @Override
    public void putValue(String key, Object value) {
        data.put(key, value);
        // Evicting the key keeps later getOr calls from returning the old cached value.
        cache.remove(key);
    }

    @Override
    public Number getNumber(String key, Number defaultValue) {
        Object obj = getOr(key, defaultValue);
        // Throws ClassCastException if the found value is not a Number.
        return (Number) obj;
    }

    @Override
    public <T> T getFromStore(String key, T defaultValue) {
        // Reads from the configuration loaded by configManager, not from this instance's data.
        Config config = configManager.loadConfiguration();
        return config.getOr(key, defaultValue);
    }

    @Override
    public <T> T getOr(String key, T defaultValue) {
        return find(key, defaultValue, false);
    }

    @Override
    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    // Resolves dot-separated keys through nested maps; found non-map values of undotted keys are cached.
    @SuppressWarnings("unchecked")
    public final <T> T find(String key, T defaultValue, boolean isFindConfig) {
        Object value = null;
        Map<String, Object> map;
        // A cache hit skips the walk. Only non-null leaf values of undotted keys are cached, and
        // putValue and removeKey clear the exact key given; dotted keys such as "a.b" are not
        // cached.
        T cachedValue = (T) cache.get(key);
        if (cachedValue != null) {
            return cachedValue;
        }
        map = data;
        String[] paths = TextUtils.split(key, DOT_PATTERN);
        // Each segment descends into a map. A non-map result is recorded as value and map becomes
        // null, so any further segment yields null. With {"a":{"b":5}}, "a.b" gives 5, but "a.b.c"
        // overwrites 5 with null and falls through to the default.
        for (String path : paths) {
            Object current = map != null ? map.get(path) : null;
            if (current instanceof Map)
                map = (Map<String, Object>) current;
            else {
                value = current;
                map = null;
            }
        }
        if (value != null) {
            if (paths.length == 1) {
                // Only undotted keys are cached, so a dotted key walks the maps again on every
                // call.
                cache.put(key, value);
            }
            return (T) value;
        }
        // map is non-null only when every segment resolved to a map.
        if (map != null && isFindConfig) {
            // a map other than the root one is a found subconfig
            boolean hasFoundSubConfig = (!map.equals(data));
            return hasFoundSubConfig ? (T) map : null;
        }
        // Reached for a missing path or a null leaf. It is also reached when the path names a map
        // and isFindConfig is false, so getOr on a sub-config key returns the default.
        return defaultValue;
    }
}
