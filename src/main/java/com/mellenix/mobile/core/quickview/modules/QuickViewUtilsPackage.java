/*
 * Registers QuickViewUtilsModule with React Native; each createNativeModules call builds one new
 * module bound to the given context, and no view managers are supplied.
 */
package com.mellenix.mobile.core.quickview.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickViewUtilsPackage implements ReactPackage  {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new QuickViewUtilsModule(reactApplicationContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // The package adds no native UI components, only the module above.
        return Collections.emptyList();
    }
}
