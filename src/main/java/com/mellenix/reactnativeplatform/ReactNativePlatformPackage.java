/*
 * Registers ReactNativePlatformModule with React Native. createNativeModules returns a new list
 * holding one module instance bound to the given context. createViewManagers returns an empty
 * list, since this package supplies no native views.
 */
package com.mellenix.reactnativeplatform;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactNativePlatformPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules=new ArrayList<>();
        nativeModules.add(new ReactNativePlatformModule(reactContext));
        return nativeModules;

    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
