// Stand-in for React Native's UI manager. This host renders no JavaScript views: the views that
// stand for them are the native views of the current activity, and a React tag is the id that
// React Native gives the native view it makes for it.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;

public class UIManagerModule implements NativeModule {
    private final ReactContext context;

    public UIManagerModule(ReactContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    /** Runs the block on the UI thread, once the UI operations queued before it are done. */
    public void addUIBlock(UIBlock block) {
        new Handler(Looper.getMainLooper()).post(() -> block.execute(tag -> {
            Activity activity = context.getCurrentActivity();
            return activity != null ? activity.findViewById(tag) : null;
        }));
    }
}
