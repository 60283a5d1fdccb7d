// Stand-in for React Native: a JavaScript function handed to a native module.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
