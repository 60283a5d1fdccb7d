package app.crash;

import app.bootstrap.NativeBridge;

public class CrashHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();

    private static Thread.UncaughtExceptionHandler originalExceptionHandler;

    /**
     * Installs the custom exception handler to detect when app crashes.
     */
    public static void installHandler() {
        // Must run before the replacement so crashes still reach the earlier handler. A second
        // call would capture this handler itself, making it call itself without end.
        originalExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(ADExceptionHandler);
    }


    /**
     * Handles all uncaught exceptions. It reports the crash and then calls the previously installed
     * exception handler.
     */
    private static Thread.UncaughtExceptionHandler ADExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Report that an app crash has occurred
            NativeBridge.reportCrash();

            // Now call the previously installed exception handler, if any
            if (originalExceptionHandler != null) {
                // The crash is reported first because the earlier handler may end the process.
                originalExceptionHandler.uncaughtException(t, e);
            }
        }
    };
}
