package app.crypto.core.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs file and key store work on the library's own worker thread and waits for it, so callers
 * on the main thread do no disk access themselves.
 */
public class TaskRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "crypto-io");
        thread.setDaemon(true);
        return thread;
    });

    public static Object runTask(Callable<?> task) throws ExecutionException, InterruptedException {
        if (Thread.currentThread().getName().equals("crypto-io")) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
        }
        return executor.submit(task).get();
    }

    /** As runTask, with a failure of the task rethrown unchecked. */
    public static <T> T execute(Callable<T> task) {
        try {
            @SuppressWarnings("unchecked")
            T result = (T) runTask(task);
            return result;
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
