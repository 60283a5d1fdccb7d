package app.network.http;

/**
 * A runnable task that is queued in {@link RequestQueue} and run on its own thread.
 */
public abstract class NetworkTask implements Runnable {

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onStart() {
        //No-op.
    }

    /**
     * Add this task to Queue
     */
    public void enqueue() {
        RequestQueue.getInstance().enqueue(this);
    }

    /**
     * Removes this task from the running tasks and lets the queue start the next one.
     */
    protected void dequeue() {
        // Subclasses must call this when run ends. Otherwise the task keeps one of the
        // MAX_CONCURRENT slots and later tasks may never start.
        RequestQueue.getInstance().onTaskFinished(this);
    }


    @Override
    public void run() {
        //No-op.
    }

}
