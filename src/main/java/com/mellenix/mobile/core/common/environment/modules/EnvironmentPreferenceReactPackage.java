/*
 * Registers the environment preference module with React Native, creating one new instance bound
 * to the given context on each createNativeModules call; the package adds no view managers.
 */
package com.mellenix.mobile.core.common.environment.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class used to create native modules to expose to javascript land.
 */
public class EnvironmentPreferenceReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new EnvironmentPreferenceModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Nothing visual is exported, so the list of view managers is empty.
        return Collections.emptyList();
    }
}
