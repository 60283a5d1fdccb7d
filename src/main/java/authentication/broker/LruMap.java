/*
 * Bounded map that keeps access order and drops the least recently used entry once a put pushes
 * its size past maxSize.
 */
package authentication.broker;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap<K, V> extends LinkedHashMap<K, V> {

    final AuthenticationBroker broker;
    final int maxSize;

    LruMap(AuthenticationBroker broker, int initialCapacity, float loCap,
            boolean accessOrder, int maxSize) {
        super(initialCapacity, loCap, accessOrder);
        this.broker = broker;
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxSize;
    }
}
