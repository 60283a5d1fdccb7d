/*
 * Registers DeviceUtilsModule with React Native: createNativeModules returns a new list holding
 * one module built on the given context, and the package supplies no view managers.
 */
package com.mellenix.mobile.core.common.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtilsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new DeviceUtilsModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package adds no UI components, only the native module.
        return Collections.emptyList();
    }

}
