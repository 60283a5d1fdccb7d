package analytics.events2;

import java.util.LinkedList;

/**
 * Helper Class that maintains a LinkedList of max {@link #maxSize} elements.
 */
public class BoundedLinkedList<E> extends LinkedList<E> {

    private int maxSize;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Only this method trims, and it drops just one head element per call.
     */
    @Override
    public boolean add(E e) {
        // The result comes from the list itself, so it is true even when the oldest element is
        // evicted.
        boolean result = super.add(e);
        if (size() > getMaxSize()) {
            removeFirst();
        }
        return result;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
