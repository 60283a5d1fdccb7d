// Stand-in for the list that React Native's autolinking generates from the app's JavaScript
// dependencies: the React Native libraries of this tree that bring their own package.
package com.facebook.react;

import java.util.ArrayList;
import java.util.Arrays;

public class PackageList {
    private final ReactNativeHost reactNativeHost;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new com.mellenix.reactnativeplatform.ReactNativePlatformPackage(),
                new com.evdevel.StoryboardPackage()));
    }
}
