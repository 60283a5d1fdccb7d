/*
 * Keeps items in recency order, the head least and the tail most recently used, so callers pop the
 * head to choose what to evict.
 */
package co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.cache;

import java.util.LinkedList;
import java.util.List;

/**
 * Class that handles the ordering decisions for least recently used cache eviction
 */
class LruOrder<T> {
    private List<T> order;

    public LruOrder(List<T> linkedList) {
        order = linkedList;
    }

    public LruOrder() {
        this(new LinkedList<T>());
    }

    public void add(T item) {
        if (order.contains(item)) {
            order.remove(item);
        }
        order.add(item);
    }

    /**
     * Throws on an empty order, so check isEmpty first.
     */
    public T removeLeastRecentlyUsed() {
        return order.remove(0);
    }

    public boolean isEmpty() {
        return order.isEmpty();
    }

    /**
     * Unlike add, an item not yet tracked is ignored.
     */
    public void used(T item) {
        if (order.contains(item)) {
            order.remove(item);
            order.add(item);
        }
    }

    public void remove(T item) {
        order.remove(item);
    }

    /**
     * Returns a copy, so changes to the result leave the order untouched.
     */
    public List<T> getOrder() {
        return new LinkedList<T>(order);
    }

    @Override
    public String toString() {
        return "LruOrder{" + "order=" + order + '}';
    }
}
