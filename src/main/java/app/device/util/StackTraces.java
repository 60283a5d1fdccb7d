package app.device.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraces {

    //region constants
    /**
     * Package prefix for JUnit and related test components.
     */
    public static final String JUNIT_PACKAGE = "org.junit.";
    //endregion

    //region methods
    /**
     * Counts the number of stack frames whose class name contains the given substring.
     *
     * @param classNamePart The substring to search for within class names. Must not be {@code null}.
     * @return The number of stack frames where the class name contains {@code classNamePart}.
     */
    public static int countClassFrames(String classNamePart) {
        int count = 0;
        // The trace starts with the frames of getStackTrace and of this method, so a part such as
        // "StackTraces" always matches at least one frame.
        for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
            if (el.getClassName().contains(classNamePart)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the number of stack frames whose method name contains the given substring.
     *
     * @param methodNamePart The substring to search for within method names. Must not be {@code null}.
     * @return The number of stack frames where the method name contains {@code methodNamePart}.
     */
    public static int countMethodFrames(String methodNamePart) {
        int count = 0;
        for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
            if (el.getMethodName().contains(methodNamePart)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks whether any stack frame in the current thread's stack trace
     * has a class name that contains the given substring.
     *
     * <p>This is a convenience wrapper equivalent to {@code countClassFrames(classNamePart) > 0}.</p>
     *
     * @param classNamePart The substring to search for within class names. Must not be {@code null}.
     * @return {@code true} if at least one stack frame's class name contains {@code classNamePart};
     *         {@code false} otherwise.
     */
    public static boolean hasClassFrame(String classNamePart) {
        // Stops at the first match instead of counting every frame.
        for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
            if (el.getClassName().contains(classNamePart)) {
                return true;
            }
        }
        return false;
    }

    //endregion

    //region Stack Frame
    /**
     * Converts a {@link Throwable} into its stack trace {@link String},
     * stripping the first line (the exception message).
     *
     * @param throwable The throwable whose stack trace should be formatted. Must not be {@code null}.
     * @return The stack trace string without the exception message line.
     */
    public static String getStackTraceString(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        String stackTrace = sw.toString();
        // indexOf gives -1 when there is no newline, so -1 + 1 = 0 and the whole text comes back.
        // With a message spanning several lines, only its first line is removed.
        return stackTrace.substring(stackTrace.indexOf("\n") + 1);
    }

    /**
     * Checks whether a specific method (by class and method) exists in the current stack trace.
     *
     * <p><strong>Important notes:</strong></p>
     * <ul>
     *     <li>If the method appears multiple times in the stack, <em>any</em> of those frames
     *         will result in {@code true}.</li>
     *     <li>Matching is by <strong>frame</strong>, not by identity of method objects.</li>
     * </ul>
     *
     * @param methodClass The class name or part of it (e.g. {@code "app.MyClass"}).
     * @param methodName  The method name to look for (e.g. {@code "run"}).
     * @return {@code true} if a matching frame is found, {@code false} otherwise.
     */
    public static boolean hasFrame(String methodClass, String methodName) {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            // Both parts match by substring, so ("Foo", "run") also matches the frame
            // FooBar.runLater.
            if (element.getClassName().contains(methodClass) && element.getMethodName().contains(methodName)) {

                return true;
            }
        }
        return false;
    }

    //endregion

    //region JUnit
    public static boolean isRunningJUnit() {
        // True whenever any frame on this thread has a class name containing "org.junit.", which
        // holds while a JUnit runner is on the stack.
        return hasClassFrame(JUNIT_PACKAGE);
    }

    //endregion

    //region Console
    public static String formatStackTrace(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();

        for(StackTraceElement st : stack) {
            // Every element, the last one included, is followed by a newline. An empty array gives
            // an empty string.
            sb.append(st.toString()).append("\n");
        }
        return sb.toString();
    }

    //endregion
}
