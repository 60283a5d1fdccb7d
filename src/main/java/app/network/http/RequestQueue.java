package app.network.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link RequestQueue} to submit all requests and manage objects.
 */
public final class RequestQueue {

    private static final String TAG = "g";

    /**
     * Maximum number of concurrent requests
     */
    public static final int MAX_CONCURRENT = 3;

    /**
     * A task moves from pending to running when started and leaves running in onTaskFinished, so
     * it is never in both lists.
     */
    private List<NetworkTask> runningTasks;

    private List<NetworkTask> pendingTasks;

    private static class SingletonHolder {
        private static final RequestQueue INSTANCE = new RequestQueue();
    }

    private RequestQueue() {
        runningTasks = Collections.synchronizedList(new ArrayList<NetworkTask>());
        pendingTasks = Collections.synchronizedList(new ArrayList<NetworkTask>());
    }

    /**
     * Get instance of this singleton class.
     * @return RequestQueue instance of this class.
     */
    public static RequestQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Takes the first pending task (if any), marks it as running and starts it on a new thread.
     * Does nothing if the queue is empty.
     */
    private void startNextTask() {
        // Checked again under the lock so only one thread takes the head of the queue
        if (!pendingTasks.isEmpty()) {
            synchronized (this) {
                if (!pendingTasks.isEmpty() && runningTasks.size() < MAX_CONCURRENT) {
                    NetworkTask task = pendingTasks.get(0);
                    pendingTasks.remove(0);
                    runningTasks.add(task);
                    // Each started task gets a new thread; threads are not reused.
                    new Thread(task).start();
                }
            }
        }
    }

    /**
     * Enqueue a new request in queue. If there is some space, directly executes.
     * @param task New coming request to be executed.
     */
    public void enqueue(final NetworkTask task) {
        pendingTasks.add(task);

        // With fewer than 3 running, the head of the queue starts now, which may be an older task
        // than this one. Otherwise it waits for onTaskFinished.
        if (runningTasks.size() < MAX_CONCURRENT) {
            startNextTask();
        }
    }

    /**
     * Called when a task is ready to remove from the queue
     * @param task  Network task to be removed
     */
    public void onTaskFinished(NetworkTask task) {
        runningTasks.remove(task);
        // A finished task frees one slot, so at most one pending task is started here.
        startNextTask();
    }
}
