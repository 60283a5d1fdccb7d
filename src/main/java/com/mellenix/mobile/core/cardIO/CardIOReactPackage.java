/*
 * Registers the card-scanning module with React Native; each createNativeModules call builds one
 * new instance, which subscribes itself to activity results, and the package supplies no views.
 */
package com.mellenix.mobile.core.cardIO;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardIOReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
       List<NativeModule> modules = new ArrayList<>();
        modules.add(new CardIOModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package exposes no native views.
        return Collections.emptyList();
    }
}
