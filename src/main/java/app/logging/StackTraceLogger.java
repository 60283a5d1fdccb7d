/*
 * Provides a logger base whose delegate is a RemoteLogger subclass that ignores every message. It
 * also offers helpers that render a throwable's stack trace and print one formatted line to
 * standard output.
 */
package app.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import app.logging2.AbstractLogger;

public abstract class StackTraceLogger extends AbstractLogger {

    public static final String LOG_FORMAT = "%s %s: %s %s";

    public StackTraceLogger() {
        super(new NoOpLogger());
    }

    /**
     * Returns an empty string for null, or when any throwable in the cause chain is an
     * UnknownHostException; otherwise it returns the full printStackTrace text, causes included.
     */
    public final String stackTraceToString(Throwable t) {
        if (t == null) {
            return "";
        }
        Throwable cause = t;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        t.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }

    @Override
    public void writeLog(char level, String msg, Throwable t, Object... args) {
        getTag();
        stackTraceToString(t);
        if (args != null && msg != null) {
            String.format(LOCALE, msg, args);
        }
    }

    public static void printLine(String logLevel, String tag, String logString, String throwableString) {
        // Example: ("e", "Net", "failed", "") prints "e Net: failed " with a trailing space.
        System.out.println(String.format(LOG_FORMAT, logLevel, tag, logString, throwableString));
    }

    /**
     * Overrides the throwable form of log, which the other log overload calls, so neither form
     * records or reports anything.
     */
    public static class NoOpLogger extends RemoteLogger {
        public NoOpLogger() {
            super(null, true);
        }

        @Override
        public void log(char level, String message, Throwable throwable, Object... args) {
        }
    }
}
