/*
 * Registers DiscoverPlatformModule with React Native, creating one module per call for the given
 * context and exporting no view managers.
 */
package com.mellenix.mobile.core.DiscoverPlatform;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoverPlatformPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The module reads its resources from this context, so the same context is passed through.
        modules.add(new DiscoverPlatformModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
