package app.device.util;

/**
 * A test on one value, as the filters and view finders take it.
 */
public interface Predicate2<T> {
    boolean apply(T value);
}
