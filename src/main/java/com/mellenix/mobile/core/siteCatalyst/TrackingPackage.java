/*
 * Registers the RNTrackingAndroid native module, TrackingModule, with React Native and supplies no
 * view managers.
 */
package com.mellenix.mobile.core.siteCatalyst;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrackingPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new TrackingModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList with no arguments yields an empty fixed-size list, so no native UI
        // components are added.
        return Arrays.asList();
    }
}
