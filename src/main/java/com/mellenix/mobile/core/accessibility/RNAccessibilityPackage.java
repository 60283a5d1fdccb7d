/*
 * Supplies React Native with a fresh RNAccessibilityModule for each context it is given, and with
 * no view managers.
 */
package com.mellenix.mobile.core.accessibility;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the accessibility native module.
 */
public class RNAccessibilityPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The context is handed to the module, which uses it to look up the accessibility service.
        modules.add(new RNAccessibilityModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
