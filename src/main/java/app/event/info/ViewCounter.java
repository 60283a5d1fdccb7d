package app.event.info;

import java.util.Collection;

/**
 * Counts views across a collection of source items of type S.
 */
public interface ViewCounter<S> {
    int countViews(Collection<S> source);
}
