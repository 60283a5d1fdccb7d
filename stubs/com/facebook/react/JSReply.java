// Stand-in for React Native's JavaScript side: what a native method handed back to one call,
// through its Promise, one of its Callbacks, or its return value.
package com.facebook.react;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;

import java.util.Arrays;

public class JSReply implements Promise {
    public volatile boolean settled;
    public volatile Object value;
    public volatile String errorCode;
    public volatile String errorMessage;
    /** The position among the method's Callback parameters of the one invoked, else -1. */
    public volatile int callback = -1;
    public volatile Object[] callbackArgs;

    public void resolve(Object value) {
        this.value = value;
        settled = true;
    }

    public void reject(String code, String message) {
        reject(code, message, null);
    }

    public void reject(String code, Throwable throwable) {
        reject(code, throwable == null ? null : throwable.getMessage(), throwable);
    }

    public void reject(String code, String message, Throwable throwable) {
        errorCode = code == null ? "EUNSPECIFIED" : code;
        errorMessage = message;
        settled = true;
    }

    public void reject(Throwable throwable) {
        reject(null, throwable);
    }

    Callback callback(final int index) {
        return args -> {
            callback = index;
            callbackArgs = args;
            settled = true;
        };
    }

    @Override
    public String toString() {
        if (!settled) return "(pending)";
        if (errorCode != null) return "rejected " + errorCode + ": " + errorMessage;
        if (callback >= 0) return "callback " + callback + " " + Arrays.toString(callbackArgs);
        return "resolved " + value;
    }
}
