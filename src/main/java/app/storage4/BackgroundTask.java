/*
 * Runs a subclass's doInBackground on a shared cached thread pool and delivers the outcome to the
 * main thread. It calls onPostExecute with the result, or onCancelled if the task was cancelled or
 * threw. execute submits a RunTaskRunnable, which calls back into runInBackground. postResult then
 * hands a PostResultRunnable or CancelRunnable to a Handler bound to the main Looper. The
 * cancelled flag is shared between the caller's thread and the worker, and it is read once, just
 * before posting. Static helpers also let other code submit plain work to the same pool or block
 * waiting on it.
 */
package app.storage4;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundTask<Result> {
    private static final Executor mainExecutor;
    private Future<?> future;
    /**
     * Threads come from BackgroundThreadFactory, so they are daemon threads; idle ones are reused,
     * so the background priority set per task stays on them.
     */
    protected static ExecutorService executorService = Executors.newCachedThreadPool(new BackgroundThreadFactory());
    private final AtomicBoolean cancelled = new AtomicBoolean();

    private void runInBackground() {
        Result result;
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            result = doInBackground();
        }
        catch (Throwable e) {
            // Setting the flag routes postResult to onCancelled, and the rethrow leaves the
            // exception in the Future kept by execute.
            cancelled.set(true);
            postResult(null);
            throw e;
        }
        postResult(result);
    }

    private void postResult(Result result) {
        // The flag is read here on the worker, so a cancel arriving after this point still lets
        // onPostExecute run.
        if(isCancelled()) {
            mainExecutor.execute(new CancelRunnable(this));
        }
        else {
            mainExecutor.execute(new PostResultRunnable(this, result));
        }
    }

    private void notifyCancelled() {
        onCancelled();
    }

    private void notifyPostExecute(Object result) {
        onPostExecute((Result)result);
    }

    public static void shutdownExecutor() {

        // The static pool is never recreated, so execute or submit calls made after shutdown are
        // rejected.
        executorService.shutdown();
        try {
            if (!executorService.awaitTermination(60, TimeUnit.SECONDS)) {
                executorService.shutdownNow();
                if (! executorService.awaitTermination(60, TimeUnit.SECONDS))
                    System.err.println("Pool did not terminate");
            }
        } catch (InterruptedException ex) {
            executorService.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    private static Thread newDaemonThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setDaemon(true);
        return thread;
    }

    public static <T> T submitAndWait(Callable<T> task) {
        Future<T> future = executorService.submit(task);
        try {
            // Blocks the caller; returns null if the task returns null, throws, is cancelled, or
            // the wait is interrupted.
            return future.get();
        }
        catch (Exception e) {  }
        return null;
    }


    public static <T> void submit(Callable<T> task) {
        executorService.submit(task);
    }
    public static void submit(Runnable task) {
        executorService.submit(task);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // Set before touching the future, so a task whose execute has not run yet still takes the
        // cancelled path when it posts.
        cancelled.set(true);
        if(future != null)
            return future.cancel(mayInterruptIfRunning);
        return false;
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    protected Result doInBackground() {
        return null;
    }

    public void execute() {
        future = executorService.submit(new RunTaskRunnable(this));
    }

    protected void onPostExecute(Result result) { }

    protected void onCancelled() { }

    public static void executeOnMainThread(Runnable task) {
        mainExecutor.execute(task);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Thread newThread(Runnable runnable) {
        return newDaemonThread(runnable);
    }

    public static void dispatchRunInBackground(BackgroundTask task) {
        task.runInBackground();
    }
    public static void dispatchPostExecute(BackgroundTask task, Object result) {
        task.notifyPostExecute(result);
    }
    public static void dispatchCancelled(BackgroundTask task) {
        task.notifyCancelled();
    }

    static class  MainThreadExecutor implements  Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    static {
        mainExecutor = new MainThreadExecutor();
    }
}
