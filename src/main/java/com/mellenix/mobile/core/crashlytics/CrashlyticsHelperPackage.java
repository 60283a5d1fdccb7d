/*
 * Registers CrashlyticsHelperModule with React Native, so JS reaches it under the name its getName
 * returns. The package adds no view managers or JS modules.
 */
package com.mellenix.mobile.core.crashlytics;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashlyticsHelperPackage implements ReactPackage {
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is created for each React context passed in.
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new CrashlyticsHelperModule(reactContext));

        return modules;
    }
}
