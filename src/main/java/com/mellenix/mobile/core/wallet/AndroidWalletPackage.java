/*
 * Registers the wallet bridge with React Native. Each call to createNativeModules builds a fresh
 * AndroidWalletModule for the given context, and that module's constructor adds it as an activity
 * event listener.
 */
package com.mellenix.mobile.core.wallet;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * AndroidWalletPackage class for registering AndroidWalletModule
 *
 */
public class AndroidWalletPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new AndroidWalletModule(reactContext));
        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package supplies the module only, so React Native gets no native views from it.
        return Collections.emptyList();
    }
}
