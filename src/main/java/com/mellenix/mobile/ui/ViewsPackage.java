package com.mellenix.mobile.ui;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mellenix.mobile.ui.switchWrapper.ColorSwitchLayoutManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native views with React Native; it has no modules.
 */
public class ViewsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new ColorSwitchLayoutManager());
    }
}
