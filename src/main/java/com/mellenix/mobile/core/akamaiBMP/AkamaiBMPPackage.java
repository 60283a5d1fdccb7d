/*
 * Registers the sensor-data module with React Native; each createNativeModules call builds one new
 * module bound to the given context, and no views are supplied.
 */
package com.mellenix.mobile.core.akamaiBMP;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AkamaiBMPPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AkamaiBMPModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext rc) {
        // The package has no native UI components, so it has no view managers.
        return Collections.emptyList();
    }
}
