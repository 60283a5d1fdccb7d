/*
 * Exposes two Crashlytics calls to React Native JS. One attaches a key/value pair to reports. The
 * other turns a JS error description into a Java exception whose stack trace is built from the JS
 * frames, and records it as a non-fatal report.
 */
package com.mellenix.mobile.core.crashlytics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

public class CrashlyticsHelperModule extends ReactContextBaseJavaModule {
    public CrashlyticsHelperModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "CrashlyticsHelperModule";
    }

    @ReactMethod
    public void setCustomKey(String key, String value) {
        FirebaseCrashlytics
            .getInstance()
            .setCustomKey(key, value);
    }

    /**
     * Expects message, componentStack and a frames array of maps with fn and file. A missing
     * frames array or a null frame makes requireNonNull throw before anything is recorded.
     */
    @ReactMethod
    public void recordJavaScriptError(ReadableMap error) {
        String message = error.getString("message");
        String componentStack = error.getString("componentStack");
        ReadableArray frames = Objects.requireNonNull(error.getArray("frames"));

        Exception jsError = new JavaScriptError(message + componentStack);

        StackTraceElement[] stackTraceElements = new StackTraceElement[frames.size()];

        for (int i = 0; i < frames.size(); i++) {
            ReadableMap frame = Objects.requireNonNull(frames.getMap(i));

            String fn = frame.getString("fn");
            String file = frame.getString("file");

            // An empty class name and line -1 mark each frame as having no Java class or line
            // number. A three-frame JS stack gives a three-element trace in the same order.
            stackTraceElements[i] = new StackTraceElement("", fn, file, -1);
        }

        jsError.setStackTrace(stackTraceElements);

        FirebaseCrashlytics
            .getInstance()
            .recordException(jsError);
    }
}
