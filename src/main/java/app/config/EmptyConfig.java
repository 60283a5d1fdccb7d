package app.config;

import android.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EmptyConfig implements Config {

    /**
     * Reports no elements, so loops over this config never call next.
     */
    public static final Iterator<Pair<String, Object>> EMPTY_ITERATOR = new Iterator<Pair<String, Object>>() {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Pair<String, Object> next() {
            return null;
        }
    };

    /**
     * Has no state, so one shared instance serves every caller.
     */
    public static final EmptyConfig INSTANCE = new EmptyConfig();

    public static EmptyConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean hasKey(String key) {
        return false;
    }

    @Override
    public Collection<Config> getChildren(String key) {
        return Collections.emptyList();
    }

    @Override
    public <T> T get(String key) {
        return getOrDefaultValue(key, null);
    }

    @Override
    public <T> T getOrDefaultValue(String key, T def) {
        return def;
    }

    @Override
    public <T> T getOrDefault(String key, T defaultValue) {
        return defaultValue;
    }

    @Override
    public Number getNumber(String key, Number def) {
        return getOrDefaultValue(key, def);
    }

    /**
     * Ignores the argument, so merging into the empty config keeps it empty.
     */
    @Override
    public Config merge(Config config) {
        return this;
    }

    @Override
    public Map<String, Object> asMap() {
        return Collections.emptyMap();
    }

    @Override
    public <T> Collection<T> getCollection(String key, Collection<T> def) {
        return def;
    }

    /**
     * Returns itself, so chained section and parent lookups never yield null.
     */
    @Override
    public Config getSection(String key) {
        return this;
    }

    @Override
    public Config getParent() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 3;
    }

    /**
     * Writes always fail, so code that stores values, such as generated keys, must handle this
     * exception.
     */
    @Override
    public void setValue(String key, Object value) {
        throw new UnsupportedOperationException("setSyntheticConfig");
    }

    @Override
    public void throwMissing(String key) {
        throw new IllegalArgumentException("key " + key + " does not exist");
    }

    @Override
    public Iterator<Pair<String, Object>> iterator() {
        return EMPTY_ITERATOR;
    }

    @Override
    public String toString() {
        return new JSONObject().toString();
    }
}
