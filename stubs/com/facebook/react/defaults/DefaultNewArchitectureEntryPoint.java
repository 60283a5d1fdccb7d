// Stand-in for React Native: the new architecture (Fabric) is off in this host.
package com.facebook.react.defaults;

public class DefaultNewArchitectureEntryPoint {
    public static final boolean fabricEnabled = false;
}
