/*
 * Registers the Storyboard native module with React Native. Each bridge context gets one new
 * StoryboardReactModule, and the package adds no view managers.
 */
package com.evdevel;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StoryboardPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each module is built with the context it is given and keeps that context.
        return Arrays.<NativeModule>asList(
                new StoryboardReactModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
