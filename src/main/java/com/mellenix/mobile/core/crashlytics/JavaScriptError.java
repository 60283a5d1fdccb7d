/*
 * Exception type whose message carries the JS error text for Crashlytics.
 */
package com.mellenix.mobile.core.crashlytics;

public class JavaScriptError extends Exception {
    JavaScriptError(String message) {
        super(message);
    }
}
