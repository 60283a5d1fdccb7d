/*
 * A CountDownLatch that can be forcibly released. After cancel(), every await call, including ones
 * already blocked, throws SchedulerInterruptedException instead of returning normally. The
 * volatile cancelled flag is set before the count drains, so any thread the release wakes sees it.
 */
package sdk.mobile.core.latch;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import brinoria.g51743671.se3c65e91.exception.SchedulerInterruptedException;

public class CancellableCountDownLatch extends CountDownLatch {

    /**
     * Stays false when the latch reaches zero through ordinary countDown calls, so normal release
     * keeps its usual await behaviour.
     */
    public volatile boolean cancelled = false;

    public CancellableCountDownLatch(final int count) {
        super(count);
    }

    /**
     * Cancels the latch by counting it down to 0, which releases any waiting
     * threads so that their await throws
     */
    public void cancel() {

        // A latch that has already opened normally is left uncancelled.
        if (getCount() == 0) {
            return;
        }

        cancelled = true;

        // Counts down one step at a time until zero. From a count of 3 this takes three calls and
        // wakes all waiters.
        while (getCount() > 0) {
            countDown();
        }
    }

    @Override
    public void await() throws InterruptedException {
        super.await();
        if (cancelled) {
            throw new SchedulerInterruptedException();
        }
    }

    @Override
    public boolean await(final long timeout, final TimeUnit unit) throws InterruptedException {
        boolean result = super.await(timeout, unit);
        // A timed wait that gives up while cancelled is false returns false. If cancelled was set
        // by then, it throws rather than returning.
        if (cancelled) {
            throw new SchedulerInterruptedException();
        }
        return result;
    }

}
