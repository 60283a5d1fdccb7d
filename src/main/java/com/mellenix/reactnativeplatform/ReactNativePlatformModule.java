/*
 * Exposes build and device facts to JavaScript as constants of a React Native module named
 * ReactNativePlatform. configureModule must store a BuildConfigWrapper in the static field before
 * getConstants runs, because getConstants dereferences it without a check. That wrapper is shared
 * by every module instance. getConstants combines three wrapper values with the DeviceUtils
 * identifiers, model and name, plus the raw Android ID as UDID.
 */
package com.mellenix.reactnativeplatform;

import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = ReactNativePlatformModule.NAME)
public class ReactNativePlatformModule extends ReactContextBaseJavaModule {

    public static final String NAME = "ReactNativePlatform";

    private static BuildConfigWrapper buildConfigWrapper;

    public ReactNativePlatformModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Because the field is static, one call configures every module instance, and a later call
     * replaces the wrapper for subsequent getConstants calls.
     */
    public static void configureModule(BuildConfigWrapper configure) {
        buildConfigWrapper = configure;
    }

    @Override
    public Map<String, Object> getConstants(){
        final Map<String, Object> constants=new HashMap<>();
        constants.put("buildConfiguration",buildConfigWrapper.getBuildVariant());
        constants.put("appVersion", buildConfigWrapper.getVersionName());
        constants.put("isTablet", buildConfigWrapper.isTablet());

        // xDID and xOID hash the same Android ID, so they carry equal values.
        constants.put("xDID", DeviceUtils.getDID(getReactApplicationContext()));
        constants.put("xOID", DeviceUtils.getOID(getReactApplicationContext()));
        constants.put("xSID", DeviceUtils.getSID(getReactApplicationContext()));
        constants.put("UDID", Settings.System.getString(getReactApplicationContext().getContentResolver(),
            Settings.Secure.ANDROID_ID));

        constants.put("deviceModel", DeviceUtils.getDeviceModel());
        constants.put("deviceName", DeviceUtils.getDeviceName(getReactApplicationContext()));
        return constants;
    }
    @Override
    public String getName(){
        return NAME;
    }
}
