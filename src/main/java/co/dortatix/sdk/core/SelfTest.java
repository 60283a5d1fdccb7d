/*
 * Runs a diagnostic named by class: the static runTest loads the class by reflection, creates it
 * with its no-argument constructor and calls the instance runTest. Any Throwable along the way
 * becomes a failed TestResult whose message is the class name.
 */
package co.dortatix.sdk.core;

import android.content.Context;

import app.reflect2.ReflectUtils;

public abstract class SelfTest {

    public abstract TestResult runTest(Context context);

    public static TestResult runTest(Context context, String testClassName) {
        try {
            Class<?> clazz = ReflectUtils.forName(testClassName);
            // The class must extend SelfTest and have an accessible no-argument constructor;
            // otherwise the resulting exception is caught below.
            SelfTest test = (SelfTest) clazz.newInstance();
            return test.runTest(context);
        } catch (Throwable t) {
            // Catching Throwable also turns Errors, such as a failed class load, into a result
            // rather than a crash.
            return new TestResult(false, testClassName, t);
        }
    }

    public static class TestResult {

        private boolean passed;
        private String message;
        private Throwable error;

        public TestResult(boolean passed, String message, Throwable error) {
            this.passed = passed;
            this.message = message;
            this.error = error;
        }

        public boolean isPassed() {
            return passed;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getError() {
            return error;
        }
    }
}
