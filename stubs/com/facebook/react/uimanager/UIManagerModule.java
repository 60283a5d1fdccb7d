// Stand-in for React Native's UI manager. This host renders no JavaScript views, so it registers
// none and modules that look it up get null.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.NativeModule;

public abstract class UIManagerModule implements NativeModule {
    public abstract void addUIBlock(UIBlock block);
}
