/*
 * Exposes fixed build details and device traits to JavaScript as module constants, and offers two
 * bridge methods: one always resolves a status bar height of zero, and the other raises a
 * process-wide ready flag.
 */
package com.mellenix.mobile.core.DiscoverPlatform;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import app.main.R;
import app.network.DeviceInfo;

public class DiscoverPlatformModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;
    /**
     * Static, so the flag is shared across every instance of the module; setJSContentReady sets it
     * to true and nothing here resets it.
     */
    public static Boolean isJSContentReady = false;

    public DiscoverPlatformModule(ReactApplicationContext reactContext) {
        super(reactContext);
        setContext(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("buildConfiguration", "PROD");
        constants.put("appVersion", "2421.0");
        constants.put("build", 5695045);
        constants.put("isTablet",context.getResources().getBoolean(R.Bool.isTablet));
        // Notch details are fetched separately for the notch flag and for its height, each time
        // from the current activity.
        constants.put("hasNotch",DeviceInfo.getNotchDetails(getCurrentActivity()).get("notch"));
        constants.put("notchHeight",DeviceInfo.getNotchDetails(getCurrentActivity()).get("notchHeight"));
        constants.put("deviceManufacturer",DeviceInfo.getDeviceManufacturer());
        constants.put("deviceModel",DeviceInfo.getDeviceModel());
        constants.put("hasHomeBar",false);
        return constants;
    }

    @ReactMethod
    public void getStatusBarHeight(final Promise promise){
        // The promise resolves to 0 on every call, whatever the device.
        promise.resolve(0);
    }

    @ReactMethod
    public void setJSContentReady() {
        isJSContentReady = true;
    }

    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "DiscoverPlatformAndroid";
    }

}
