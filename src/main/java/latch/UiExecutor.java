package latch;

import brinoria.g51743671.se3c65e91.exception.SchedulerInterruptedException;

public interface UiExecutor {

    void runOnUiThread(final UiAction action) throws SchedulerInterruptedException;

    /**
     * The timeout is in milliseconds. On expiry, MainThreadExecutor calls the action's onTimeout.
     */
    void runOnUiThreadWithTimeout(final UiAction action, final long timeoutInMillis) throws SchedulerInterruptedException;

    void resume();

    /**
     * While paused, MainThreadExecutor rejects calls from other threads and aborts a wait in
     * progress.
     */
    void pause();

    /**
     * Queues the action without waiting for it to finish.
     */
    void postOnUiThread(final UiAction action);

    /** Runs the action on the UI thread without waiting for it. */
    default void execute(final UiAction action) {
        postOnUiThread(action);
    }

    /**
     * Contract for checking if the current thread is the application main thread
     */
    interface UiThreadChecker {

        /**
         * Check if the current thread is the ui thread (the application's main thread)
         * @return true if the current thread is the main thread
         */
        boolean isOnUiThread();
    }

    /**
     * Contract or performing an action in the applications UI thread
     */
    interface UiAction {

        /**
         * Perform the action on the UI thread
         *
         * @param completion UIThread completion callback mechanism
         */
        default void run2(final MainThreadExecutor.Completion completion) {
            run(completion);
        }

        default void run(final MainThreadExecutor.Completion completion) {
        }

        /**
         * Execute actions that should be executed when timeout occurs
         */
        void onTimeout();
    }
}
