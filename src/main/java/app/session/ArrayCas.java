/*
 * Holds a static helper that compare-and-sets one slot of an AtomicReferenceArray, retrying the
 * swap while the slot still holds the expected reference.
 */
package app.session;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class ArrayCas {
    private ArrayCas() {
    }

    static <K> boolean compareAndSetAt(AtomicReferenceArray<K> array,
                                       int index,
                                       K expect,
                                       K update) {
        while (true) {
            if (array.compareAndSet(index, expect, update)) {
                return true;
            }
            K loadedValue = array.get(index);
            // Retries only while the slot still holds expect by identity; any other value returns
            // false.
            if (loadedValue == expect) {
                continue;
            }
            return false;
        }
    }
}
