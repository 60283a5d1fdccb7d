package co.dortatix.sdk.core;

import android.util.Log;

/**
 * The SDK's log: each line goes to android.util.Log under the SDK's tag when its level is at or
 * above the configured one. The extra tags name the SDK areas a line belongs to.
 */
public class Logger {

    public static final String TAG = "MCE";

    /** Levels from the most to the least verbose. */
    public enum LogLevel { verbose, debug, info, warn, error, none }

    /** SDK milestones that are logged with their data. */
    public enum LogEvent { SDK_REG, MCE_SEND_EVENTS, DEVICE_BOOT_COMPLETE }

    private static LogLevel logLevel = LogLevel.error;
    private static boolean logToFile;

    public static void setLogLevel(LogLevel level) {
        logLevel = level != null ? level : LogLevel.error;
    }

    public static void setLogToFile(boolean enabled) {
        logToFile = enabled;
    }

    private static void log(LogLevel level, int priority, String tag, String message, Throwable t, String... tags) {
        if (level.ordinal() < logLevel.ordinal()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        if (tags != null && tags.length > 0) {
            line.append(String.join(",", tags)).append(' ');
        }
        line.append(tag).append(": ").append(message);
        if (t != null) {
            line.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, TAG, line.toString());
    }

    public static void v(String tag, String message, String... tags) {
        log(LogLevel.verbose, Log.VERBOSE, tag, message, null, tags);
    }

    public static void d(String tag, String message, String... tags) {
        log(LogLevel.debug, Log.DEBUG, tag, message, null, tags);
    }

    public static void d(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.debug, Log.DEBUG, tag, message, t, tags);
    }

    public static void i(String tag, String message, String... tags) {
        log(LogLevel.info, Log.INFO, tag, message, null, tags);
    }

    public static void w(String tag, String message, String... tags) {
        log(LogLevel.warn, Log.WARN, tag, message, null, tags);
    }

    public static void w(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.warn, Log.WARN, tag, message, t, tags);
    }

    public static void e(String tag, String message, String... tags) {
        log(LogLevel.error, Log.ERROR, tag, message, null, tags);
    }

    public static void e(String tag, String message, Throwable t, String... tags) {
        log(LogLevel.error, Log.ERROR, tag, message, t, tags);
    }

    public static void logData(String name, String data) {
        d(TAG, name + ": " + data);
    }

    public static void logEvent(LogEvent event, String... details) {
        d(TAG, event + ": " + String.join(" ", details));
    }

    public static void logJobEvent(String jobId, int systemJobId, String event, Object details) {
        d(TAG, "job " + jobId + " (" + systemJobId + ") " + event + ": " + details);
    }
}
