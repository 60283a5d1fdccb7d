/*
 * Registers one view manager, LinearGradientManager, with the React Native bridge and supplies no
 * native modules.
 */
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class LinearGradientPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Each call creates a fresh manager and returns it in an immutable one-element list.
    return Collections.<ViewManager>singletonList(
        new LinearGradientManager()
    );
  }
}
