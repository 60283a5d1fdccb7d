package app.anr;

/**
 * Exception thrown to indicate an ANR
 */
public class AnrException extends Exception {
    /**
     * The sampled thread stack replaces the trace of where this exception was created.
     */
    public AnrException(StackTraceElement[] stackTraceElements) {
        super("Application Not Responding");
        setStackTrace(stackTraceElements);
    }
}
