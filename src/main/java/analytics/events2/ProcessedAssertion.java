package analytics.events2;

/**
 * Array checks of the chat SDK.
 */
public class ProcessedAssertion {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(java.util.Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasItems(java.util.Collection<?> collection) {
        return isNotEmpty(collection);
    }
}
