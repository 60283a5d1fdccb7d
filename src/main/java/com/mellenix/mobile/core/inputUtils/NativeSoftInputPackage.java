/*
 * Registers the soft-input module with React Native: each ReactApplicationContext passed in gets
 * one fresh NativeSoftInputModule and no view managers.
 */
package com.mellenix.mobile.core.inputUtils;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeSoftInputPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext context) {
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(new NativeSoftInputModule(context));
        return nativeModules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // The module has no UI components, so the list of view managers is empty.
        return Collections.emptyList();
    }
}
