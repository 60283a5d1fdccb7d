package brinoria.g51743671.se3c65e91.viewpager;

import java.util.HashMap;
import java.util.Map;

/**
 * Map that associates values with classes, contains values for derived classes
 * if no more specific key is passed in
 */
public class ClassKeyedMap<V> extends HashMap<Class<?>, V> {

    public ClassKeyedMap() {
        super();
    }

    @Override
    public boolean containsKey(Object key) {
        // An exact key match wins before any superclass or interface key is considered, so a
        // subclass can be given its own value.
        if (super.containsKey(key)) {
            return true;
        } else if (key instanceof Class<?>) {
            // Loop over all entries to check if they are superclasses
            Class<?> classKey = (Class<?>) key;
            for (Class<?> entryKey : this.keySet()) {
                if (entryKey.isAssignableFrom(classKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public V get(Object key) {
        V val = super.get(key);
        // A key mapped to null counts as absent, so the ancestor search runs for it too.
        if (val != null) {
            return val;
        } else if (key instanceof Class<?>) {
            Class<?> classKey = (Class<?>) key;
            Class<?> mostSpecificFoundKey = null;
            for (Map.Entry<Class<?>, V> entry : this.entrySet()) {
                // Key of entry has to be an ancestor of the requested class
                if (entry.getKey().isAssignableFrom(classKey)) {
                    // A later entry replaces the current choice only if it is a subclass of it.
                    // Between two unrelated ancestors, such as two interfaces, the first one met
                    // in HashMap order is kept.
                    boolean foundIsMoreSpecificThanCurrent =
                            mostSpecificFoundKey == null ||
                            mostSpecificFoundKey.isAssignableFrom(entry.getKey());
                    if (foundIsMoreSpecificThanCurrent) {
                        val = entry.getValue();
                        mostSpecificFoundKey = entry.getKey();
                    }
                }
            }
            return val;
        }
        return null;
    }

}
