package com.tortazo.threatmetrix.tmxprofiling;

/**
 * Takes the errors that the SDK catches and can carry on from, and logs them.
 */
public final class ErrorReporter {
    private static final String LOG_TAG = TmxLog.buildTag(ErrorReporter.class);

    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        TmxLog.logWarningThrowable(LOG_TAG, "Caught", error);
    }
}
