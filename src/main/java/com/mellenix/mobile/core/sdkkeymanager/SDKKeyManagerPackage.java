/*
 * Registers one SDKKeyManager native module with React Native and adds no JavaScript modules and
 * no view managers.
 */
package com.mellenix.mobile.core.sdkkeymanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDKKeyManagerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module instance, bound to the React context passed in, is built on each call.
        modules.add(new SDKKeyManager(reactContext));

        return modules;
    }

    /**
     * Returns an immutable empty list, so this package adds no JavaScript modules.
     */
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();

    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
