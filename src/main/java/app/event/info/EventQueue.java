/*
 * Declares a queue of EventInfo items with single and batch adds, batch removal, size and
 * capacity.
 */
package app.event.info;

import java.util.List;

public interface EventQueue {

    void addAll(List<EventInfo> eventInfo);

    void add(EventInfo event);

    int size();

    void removeAll(List<EventInfo> eventInfo);

    default boolean isEmpty() {
        return capacity() == 0;
    }

    int capacity();
}
