package com.tortazo.threatmetrix.tmxprofiling;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * The app's push token, asked of Firebase Messaging where the app ships it (reflection, like the
 * SDK's other optional libraries).
 */
public final class PushTokenProvider {
    private static final String MESSAGING_CLASS = "com.google.firebase.messaging.FirebaseMessaging";
    @Nullable
    private static volatile Object pendingToken;

    private PushTokenProvider() {
    }

    /** Starts a token request; its result is read by getToken(). */
    public static void fetchToken() {
        Class<?> messaging = BaseDetector.loadClass(MESSAGING_CLASS);
        Object instance = BaseDetector.invokeMethod(null, BaseDetector.findMethod(messaging, "getInstance"));
        Method getToken = BaseDetector.findMethod(messaging, "getToken");
        if (instance != null && getToken != null) {
            pendingToken = BaseDetector.invokeMethod(instance, getToken);
        }
    }

    /** The token, once the request has completed with one; else null. */
    @Nullable
    public static String getToken() {
        Object task = pendingToken;
        if (task == null) {
            return null;
        }
        Object done = BaseDetector.invokeMethod(task, BaseDetector.findMethod(task.getClass(), "isSuccessful"));
        return Boolean.TRUE.equals(done) ? (String) BaseDetector.invokeMethod(task, BaseDetector.findMethod(task.getClass(), "getResult")) : null;
    }
}
