/*
 * Keeps one process-wide int that starts at zero, goes up by one per increment and returns to zero
 * on reset.
 */
package daon.authenticator;

public class Counter {

    private static final Counter instance = new Counter();

    private int count;

    private Counter() {
    }

    public static Counter getInstance() {
        return instance;
    }

    public int getValue() {
        return count;
    }

    public void increment() {
        count++;
    }

    public void reset() {
        count = 0;
    }
}
