package analytics.events2;

/**
 * Array checks of the chat SDK.
 */
public class ProcessedAssertion {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
