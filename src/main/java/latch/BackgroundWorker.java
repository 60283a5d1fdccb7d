package latch;

/**
 * Schedules background work.
 */
public interface BackgroundWorker {

    /**
     * WorkManagerScheduler queues a one-time request and returns without running it.
     */
    void enqueue();
}
