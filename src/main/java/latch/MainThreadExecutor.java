package latch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import glassbox.sdk.MemoryPressureHandler;
import brinoria.g51743671.se3c65e91.exception.SchedulerInterruptedException;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import sdk.mobile.core.latch.CancellableCountDownLatch;
import sdk.mobile.core.latch.LatchFactory;

public class MainThreadExecutor implements UiExecutor {

    /**
     * postOnUiThread passes this value, but it is never used because a post does not wait.
     */
    public static final int NO_TIMEOUT = -1;

    public static final int NO_DELAY = 0;

    public static final Logger LOG = LoggerFactory.getLogger(MainThreadExecutor.class);

    public final UiThreadChecker threadChecker;

    public final MemoryPressureHandler errorHandler;

    public final Handler handler;

    // Runnable created with the executor; each call posts its own UiRunnable to the UI thread
    public final UiRunnable uiTask;

    public final LatchFactory latchFactory;

    /**
     * Replaced for every call made off the UI thread. pause reads it without taking the lock.
     */
    public CancellableCountDownLatch completionLatch;

    public final Object lock;

    /**
     * Volatile because pause and resume may be called from any thread.
     */
    public volatile boolean paused;

    public MainThreadExecutor(final MemoryPressureHandler errorHandler) {
        this(new MainThreadChecker(), errorHandler, new Handler(Looper.getMainLooper()), new LatchFactory());
    }

    public MainThreadExecutor(final UiThreadChecker threadChecker, final MemoryPressureHandler errorHandler,
                               final Handler handler, final LatchFactory factory) {
        this.lock = new Object();
        this.uiTask = new UiRunnable();
        this.threadChecker = threadChecker;
        this.errorHandler = errorHandler;
        this.handler = handler;
        this.latchFactory = factory;
    }

    @Override
    public void runOnUiThread(final UiExecutor.UiAction action) throws SchedulerInterruptedException {
        execute(action, true, Long.MAX_VALUE);
    }

    @Override
    public void postOnUiThread(final UiAction action) {
        try {
            execute(action, false, NO_TIMEOUT);
        } catch (SchedulerInterruptedException scheduler) {
            LOG.log('e', "UI execution aborted", scheduler, new Object[0]);
        }
    }

    public final void runAction(final UiExecutor.UiAction action) {
        // A null completion means no one is waiting. BaseUiAction skips onComplete in that case.
        action.run2(null);
    }

    @Override
    public void runOnUiThreadWithTimeout(final UiExecutor.UiAction action, final long timeoutInMillis)
            throws SchedulerInterruptedException {
        execute(action, true, timeoutInMillis);
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        // Aborting the latch wakes a caller blocked in execute with SchedulerInterruptedException.
        if (completionLatch != null) {
            completionLatch.cancel();
        }
        paused = true;
    }

    public final void execute(final UiAction action, final boolean waitForCompletion, final long timeout)
            throws SchedulerInterruptedException {
        // Check if this thread is the ui thread and run immediately if it is
        if (threadChecker.isOnUiThread()) {
            LOG.log('d', "Already running on UIThread");
            runAction(action);
            return;
        }
        // The lock is held across the post and the wait. Only one off-UI caller is in flight at a
        // time, and the others queue on the lock.
        synchronized (lock) {
            // A paused executor accepts no actions
            if (paused){
                throw new SchedulerInterruptedException();
            }
            // A count of 1 matches the single countDown in UiRunnable.onComplete.
            completionLatch = latchFactory.create(1);
            final UiRunnable task = new UiRunnable();
            task.setAction(action);
            task.setWaiting(waitForCompletion);
            // The runnable will get this current task with the latch set. It can
            // set the failed flag
            handler.post(task);
            // If there is no need to wait for UiThread completion
            // on this thread return immediately.
            if (!waitForCompletion) {
                return;
            }
            String thread = Thread.currentThread().getName();
            try {
                LOG.log('d', "Thread %s is about to wait for UIThread execution completion using lock %d", thread,completionLatch.hashCode());
                // After onTimeout the posted action may still run later.
                if (!completionLatch.await(timeout, TimeUnit.MILLISECONDS)) {
                    action.onTimeout();
                }
                LOG.log('d', "Thread %s after ui thread execution action", thread);
            } catch (SchedulerInterruptedException ex) {
                LOG.log('e', "Thread %s aborted by sdk.", ex, new Object[]{thread});
                throw ex;
            } catch (InterruptedException ex) {
                LOG.log('e', "Thread %s timeout when waiting for ui execution", ex, new Object[]{thread});
                // An interrupt is treated like a failed action and ends in UiExecutionException.
                task.failed.set(true);
            }
            // The flag is this call's own, so a failure of an earlier posted action is not read here.
            if (task.failed.getAndSet(false)) {
                LOG.log('e', "Failed executing action %s on ui thread.", action);
                throw new UiExecutionException();
            }
        }
    }

    public interface Completion {

        void onComplete();
    }

    /**
     * This class executes an action on the UI thread
     * <p>
     * The runnable completes the latch stored in the enclosing instance.
     * <p>
     */
    public class UiRunnable implements Runnable, Completion {

        public AtomicBoolean failed = new AtomicBoolean(false);

        public UiExecutor.UiAction action;

        public volatile boolean waitForCompletion;

        public UiRunnable() {
        }

        @Override
        public void run() {
            getLog().log('d', "On UI thread about to execute action");
            try {
                // The action must call onComplete itself, as BaseUiAction does. Otherwise a
                // waiting caller blocks until its timeout.
                action.run2(this);
            } catch (Exception ex) {
                // Tell the waiting thread that the operation failed.
                LOG.log('e', "Exception while performing action on ui thread", ex, new Object[0]);
                failed.set(true);
                // Completing on failure wakes the waiting caller so it can see the failed flag.
                onComplete();
            } catch (OutOfMemoryError ex) {
                errorHandler.onOutOfMemory(ex);
                onComplete();
            }
        }

        @Override
        public void onComplete() {
            // The finished action is cleared. A posted action with no waiter leaves the latch untouched.
            action = null;
            if (waitForCompletion) {
                getCompletionLatch().countDown();
            }
        }

        public void setAction(final UiAction action) {
            if (action == null) {
                throw new IllegalArgumentException("UIAction must not be null!");
            }
            this.action = action;
        }

        public final void setWaiting(final boolean waitForCompletion) {
            this.waitForCompletion = waitForCompletion;
        }
    }

    /**
     * A convenient base class that invokes the complete method
     */
    public static abstract class BaseUiAction implements UiExecutor.UiAction {

        public BaseUiAction() {
        }

        @Override
        public void run2(final Completion execution) {
            try {
                this.perform();
            } finally {
                // finally guarantees the completion callback even if perform throws.
                if (execution != null) {
                    execution.onComplete();
                }
            }
        }

        @Override
        public void onTimeout() {
        }

        public abstract void perform();
    }

    private CancellableCountDownLatch getCompletionLatch() {
        return this.completionLatch;
    }

    @SuppressWarnings("ConstantConditions")
    public static Logger getLog() {
        return LOG;
    }
}
