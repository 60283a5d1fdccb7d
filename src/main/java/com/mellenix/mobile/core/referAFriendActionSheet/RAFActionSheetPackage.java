/*
 * Registers RAFActionSheetModule with React Native; each createNativeModules call returns a new
 * list holding one module for the given context. No view managers are supplied, so the package
 * adds only the JavaScript-callable module.
 */
package com.mellenix.mobile.core.referAFriendActionSheet;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RAFActionSheetPackage implements ReactPackage  {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new RAFActionSheetModule(reactApplicationContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }
}
