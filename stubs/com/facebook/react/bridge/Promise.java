// Stand-in for React Native: the answer a native module gives to a JavaScript call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);

    /** Rejects with the message alone; React Native gives such a rejection the code "EUNSPECIFIED". */
    default void reject(String message) {
        reject("EUNSPECIFIED", message);
    }
}
