package app.event.info;

import java.util.List;

public interface EventQueue2<Element extends SendableEvent> extends Iterable<Element> {
    List<Element> drainTo(FinalResponseProcessor<Element> buffer);

    Element poll();

    void addAll(List<Element> eventBuffer, FinalResponseProcessor<Element> bufferProcessor);

    /**
     * With a List argument, overload resolution picks the List version below, not the Iterable
     * one.
     */
    boolean addAll(Iterable<Element> events);
    boolean addAll(List<Element> events);

    boolean add(Element e);

    void removeMatching(FinalResponseProcessor<Element> processor);
    void retainMatching(FinalResponseProcessor<Element> processor);

    boolean isDrained();

    int capacity();

    boolean isEmpty();

    int size();
}
