/*
 * Defines a device check whose subclasses report pass or fail through a Result, and which can be
 * loaded by class name and run in one call.
 */
package co.ralbevio.mobile.push.sdk.util;

import android.content.Context;

/**
 * Base class that determines if things are supporting the functionalities for push
 */

public abstract class CompatibilityTest {
    /**
     * Creates the named class by reflection, so it needs a public no-argument constructor, and
     * runs it; any Throwable from loading, casting or the test itself becomes a failed Result with
     * the class name as message.
     */
    public static Result runTest(Context context, String className) {
        try {
            return ((CompatibilityTest) Class.forName(className).newInstance()).runTest(context);
        } catch (Throwable t) {
            return new Result(false, className, t);
        }
    }

    public abstract Result runTest(Context context);

    public static class Result {
        public boolean passed;
        public String message;
        public Throwable error;

        public Result(boolean passed, String message, Throwable error) {
            this.passed = passed;
            this.message = message;
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }

        public boolean isPassed() {
            return passed;
        }

    }

}
