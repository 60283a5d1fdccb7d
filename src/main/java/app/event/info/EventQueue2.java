package app.event.info;

import java.util.List;

/**
 * The in-memory queue of events waiting for upload. A ViewCounter policy says how many of the
 * drained events fit one batch. EventQueue3 implements the abstract names; the others lead to
 * them.
 */
public interface EventQueue2<Element extends SendableEvent> extends Iterable<Element> {
    default List<Element> drainTo(ViewCounter<Element> buffer) {
        return drainAll(buffer);
    }

    Element poll();

    default void addAll(List<Element> eventBuffer, ViewCounter<Element> bufferProcessor) {
        drainInto(eventBuffer, bufferProcessor);
    }

    /**
     * With a List argument, overload resolution picks the List version below, not the Iterable
     * one.
     */
    default boolean addAll(Iterable<Element> events) {
        return offerAll(events);
    }
    default boolean addAll(List<Element> events) {
        return requeueAll(events);
    }

    default boolean add(Element e) {
        return offer(e);
    }

    default void removeMatching(ViewCounter<Element> processor) {
        drain(processor);
    }
    default void retainMatching(ViewCounter<Element> processor) {
        flush(processor);
    }

    default boolean isDrained() {
        return isEmpty();
    }

    /** The queue takes any number of events. */
    default int capacity() {
        return Integer.MAX_VALUE;
    }

    boolean isEmpty();

    int size();

    /** Puts events back at the front, in their order. */
    boolean requeueAll(List<Element> elements);

    /** Drops what the policy takes from every queue. */
    void flush(ViewCounter<Element> policy);

    int totalSizeBytes();

    /** Drops what the policy takes from the next queue. */
    void drain(ViewCounter<Element> policy);

    List<Element> drainAll(ViewCounter<Element> policy);

    void drainInto(List<Element> drained, ViewCounter<Element> policy);

    boolean offer(Element element);

    boolean offerAll(Iterable<Element> elements);

    boolean isFull();

    default void drainTo(List<Element> drained, ViewCounter<Element> policy) {
        drainInto(drained, policy);
    }

    default void discard(ViewCounter<Element> policy) {
        drain(policy);
    }

    default int getSizeBytes() {
        return totalSizeBytes();
    }

    default boolean hasNoEvents() {
        return isEmpty();
    }
}
