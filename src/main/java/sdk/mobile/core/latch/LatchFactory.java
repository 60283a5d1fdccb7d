/*
 * Returns a new cancellable latch on each call, with numOfLatches as its initial count.
 */
package sdk.mobile.core.latch;

public class LatchFactory {
    public CancellableCountDownLatch create(final int numOfLatches) {
        return new CancellableCountDownLatch(numOfLatches);
    }
}
