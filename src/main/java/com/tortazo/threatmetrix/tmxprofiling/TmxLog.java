package com.tortazo.threatmetrix.tmxprofiling;

import android.util.Log;

import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Logging wrapper around Android's Log class. Gives all output of the SDK a consistent tag format and allows
 * level-checked logging to be switched off.
 */
public final class TmxLog {

    private final static String sdkName = "ThreatMetrix";
    /**
     * buildTag cuts tags to this length because Log.isLoggable rejects longer tags on older
     * Android releases.
     */
    private static final int maxTagLength = 23;
    /**
     * 设置默认不关闭日志
     */
    private static final boolean loggingDisabled = false;
    private static final Pattern placeholderPattern = Pattern.compile("\\{\\}");
    /**
     * Only isLoggable reads this. The error, unexpected-error and logDebug paths do not.
     */
    private static boolean loggingOverride = false; // See {@link #setLoggingDisabled(boolean)}


    private TmxLog() {
    }


    public static void logInfo(String tag, String template, String... msgs) {
        if (isLoggable(tag, Log.INFO)) {
            // The cast passes msgs as the varargs array itself rather than as a single element.
            Log.i(tag, formatMessage(template, (Object[]) msgs));
        }
    }

    /**
     * Log any unexpected errors which could suggest a logic error in the SDK which requires
     * immediate attention
     *
     * @param template:  String which may have placeholders which get replaced with msgs
     * @param msgs:      To be placed into the compiled String template
     */
    public static void logUnexpectedError(String tag, String template, String... msgs) {
        // Not gated by isLoggable or the override, so this always reaches Log.w. A placeholder
        // mismatch throws before anything is logged.
        Log.w(tag, formatMessage("Unexpected ERROR: " + template, (Object[]) msgs));
    }



    /**
     * Passes the current verbose logging state of the SDK tag to the native side.
     *
     * @return whether verbose logging is enabled
     */
    public static boolean refreshLogLevel() {
        // The level is read for the fixed SDK name tag, not the caller's tag, and the override
        // forces 0.
        boolean loggable = isLoggable(sdkName, Log.VERBOSE);
        NativeProfileBridge.getInstance().setInfoLogging(loggable ? 1 : 0);
        return loggable;
    }

    public static void logDebug(String tag, String template, String... msgs) {
        // Debug text is written at error level through logError. It therefore follows the ERROR
        // check and ignores the override.
        String formattedMsg = formatMessage(template, (Object[]) msgs);
        logError(tag, formattedMsg);
    }

    public static void logWarning(String tag, String msg) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    public static void logInfoPlain(String tag, String msg) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void logWarningFormatted(String tag, String template, String... msgs) {
        logWarning(tag, formatMessage(template, (Object[]) msgs));
    }

    public static void logError(String tag, String msg) {
        // Uses Log.isLoggable directly, so setLoggingDisabled never suppresses errors.
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg);
        }
    }

    private static boolean isLoggable(String tag, int priority) {
        return !loggingOverride && Log.isLoggable(tag, priority);
    }

    public static void logInfoThrowable(String tag, String msg, Throwable ex) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg, ex);
        }
    }

    public static void logUnexpectedErrorPlain(String tag, String msg) {
        Log.w(tag, "Unexpected ERROR: " + msg);
    }

    public static boolean isLoggingEnabled() {
        return !loggingOverride;
    }

    public static void logErrorThrowable(String tag, String msg, Throwable ex) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, ex);
        }
    }

    /**
     * When set, all level-checked logging except errors is suppressed.
     */
    public static void setLoggingDisabled(boolean loggingDisabled) {
        loggingOverride = loggingDisabled;
    }


    /**
     * All tags begin with "c.t.tdm" and are cut to at most 23 characters in length
     *
     * @param cls The class where the tag will be used
     */
    @Nonnull
    public static String buildTag(@Nonnull Class cls) {
        // The prefix plus dot takes 8 characters, leaving 15 for the class name. For example,
        // RootDetectionCollector becomes "c.t.tdm.RootDetectionCo".
        String tag = "c.t.tdm" + '.' + cls.getSimpleName();
        if (tag.length() > maxTagLength) {
            tag = tag.substring(0, maxTagLength);
        }
        return tag;
    }

    public static void logWarningThrowable(String tag, String msg, Throwable ex) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, ex);
        }
    }

    /**
     * Substitutes each <code>{}</code> in <code>template</code> with an element from <code>args</code>.
     * If <code>template</code> or <code>args</code> is null, an empty String is returned.
     *
     * @throws InvalidParameterException if the number of <code>{}</code> in the template is not the same as the number
     *                                  of arguments
     */
    public static String formatMessage(@Nullable String template, @Nullable Object... args) {
        if (template != null && args != null) {
            Matcher matcher = placeholderPattern.matcher(template);
            StringBuffer sb = new StringBuffer();
            for (Object arg : args) {
                // More arguments than placeholders fails here.
                if (!matcher.find()) {
                    throw new InvalidParameterException("Incorrect number of arguments for this format string");
                }
                // quoteReplacement keeps "$" and "\" in arguments literal. For example, "a {} b"
                // with "$1" gives "a $1 b". A null element becomes "null".
                matcher.appendReplacement(sb, Matcher.quoteReplacement(arg == null ? "null" : String.valueOf(arg)));
            }
            // A placeholder left after all arguments means there were too few arguments. For
            // example, "{} {}" with one argument throws.
            if (matcher.find()) {
                throw new InvalidParameterException("Incorrect number of arguments for this format string");
            }
            matcher.appendTail(sb);
            return sb.toString();
        } else {
            return "";
        }
    }

    public static boolean isTestMode() {
        return false;
    }

    /**
     * Development logging entry points; their output methods do nothing in this build.
     */
    public static class TmxLogWrapper {

        private TmxLogWrapper() {}

        /**
         * Appends the development suffix to a tag
         */
        @Nonnull
        private static String withDevSuffix(String tag) {
            return tag + ".DEV";
        }

        public static void debug(String tag, String msg) {
        }

        public static void info(String tag, String msg) {
        }

        public static void warn(String tag, String msg) {
        }

        public static void error(String tag, String msg) {
        }

        public static void verbose(String tag, String msg) {
        }

        public static void debugFormatTwo(String tag, String msg, Object arg1, Object arg2) {
            // Formatting still runs even though the output methods do nothing, so a placeholder
            // mismatch throws here too.
            debug(tag, formatMessage(msg, arg1, arg2));
        }

        public static void infoFormatTwo(String tag, String msg, Object arg1, Object arg2) {
            info(tag, formatMessage(msg, arg1, arg2));
        }

        public static void errorFormatTwo(String tag, String msg, Object arg1, Object arg2) {
            error(tag, formatMessage(msg, arg1, arg2));
        }

        public static void warnFormat(String tag, String msg, Object arg) {
            warn(tag, formatMessage(msg, arg));
        }

        public static void debugFormat(String tag, String msg, Object arg) {
            debug(tag, formatMessage(msg, arg));
        }

        public static void infoFormat(String tag, String msg, Object arg) {
            verbose(tag, formatMessage(msg, arg));
        }

        public static void errorFormat(String tag, String msg, Object arg) {
            error(tag, formatMessage(msg, arg));
        }

        public static void verboseFormatTwo(String tag, String msg, Object arg1, Object arg2) {
            verbose(tag, formatMessage(msg, arg1, arg2));
        }

        public static void warnFormatTwo(String tag, String msg, Object arg1, Object arg2) {
            warn(tag, formatMessage(msg, arg1, arg2));
        }

        public static void infoFormatOne(String tag, String msg, Object arg) {
            info(tag, formatMessage(msg, arg));
        }

        public static void debugThrowable(String tag, String msg, Throwable th) {
        }

        public static void infoThrowable(String tag, String msg, Throwable th) {
        }

        public static void warnThrowable(String tag, String msg, Throwable th) {
        }

        public static void errorThrowable(String tag, String msg, Throwable th) {
        }

        public static void verboseThrowable(String tag, String msg, Throwable th) {
        }

    }

}
