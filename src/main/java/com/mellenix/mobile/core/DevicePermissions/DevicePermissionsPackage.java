/*
 * Registers DevicePermissionsModule with React Native: each call to createNativeModules builds a
 * new module bound to the given context, and no view managers are supplied.
 */
package com.mellenix.mobile.core.DevicePermissions;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevicePermissionsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DevicePermissionsModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are exported, so this list is always empty.
        return Collections.emptyList();
    }
}
