/*
 * Registers the device-profiling bridge with React Native. createNativeModules returns a new list
 * with one new ThreatMetrixModule, whose constructor initialises the shared profiling instance,
 * and no view managers are supplied.
 */
package com.mellenix.mobile.core.threatMetrix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThreatMetrixPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new ThreatMetrixModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
