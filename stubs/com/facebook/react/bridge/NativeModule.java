// Stand-in for React Native (https://reactnative.dev), which cannot run on the JVM: a native module, kept by the host under its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    /** Called when the host tears the module down. */
    default void invalidate() {
    }
}
