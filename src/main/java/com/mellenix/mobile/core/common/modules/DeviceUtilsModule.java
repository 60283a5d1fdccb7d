/*
 * Exposes device facts to JavaScript as a React Native module. getDeviceType collects three layout
 * flags from boolean resources, OS build values, names and identifiers from DeviceInfo, and a
 * rooted check into one map, then resolves it in a single promise. isHandset, isTablet and
 * isMultiPaneEligible each resolve one of those same resource flags on its own.
 * isGoogleMapsInstalled answers by looking up an application package. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.mellenix.mobile.core.common.modules;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import app.main.R;
import app.network.DeviceInfo;

public class DeviceUtilsModule extends ReactContextBaseJavaModule {

    /**
     * The check uses contains and does no case folding, so the manufacturer string from DeviceInfo
     * must hold this exact lowercase text to count.
     */
    private static final String MANUFACTURER_SAMSUNG = "samsung";

    public DeviceUtilsModule(ReactApplicationContext context) {
        super(context);
    }


    @ReactMethod
    public void getDeviceType(Promise promise) {
        // Read once at the start and put into the map last, under the UDID key.
        String UDID = Settings.System.getString(getReactApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        boolean isSamsung = DeviceInfo.getManufacturer().contains(MANUFACTURER_SAMSUNG);

        WritableMap deviceType = Arguments.createMap();

        // These flags come from boolean resources, so their values follow whichever resource
        // qualifiers match the current device configuration.
        deviceType.putBoolean("isHandset", getReactApplicationContext().getResources().getBoolean(
                R.Bool.isHandset));
        deviceType.putBoolean("isTablet", getReactApplicationContext().getResources().getBoolean(
                R.Bool.isTablet));
        deviceType.putBoolean("isMultiPaneEligible",
                getReactApplicationContext().getResources().getBoolean(
                        R.Bool.isMultiPaneEligible));
        deviceType.putBoolean("isSamsungDevice", isSamsung);
        // This value is always false and never depends on the device.
        deviceType.putBoolean("isApplePay", false);

        // Android OS version and device model
        deviceType.putInt("androidSDKInt",Build.VERSION.SDK_INT);
        deviceType.putString("androidOSRelease",Build.VERSION.RELEASE);
        deviceType.putString("deviceModel",DeviceInfo.getDeviceModel());
        deviceType.putString("deviceName", DeviceInfo.getDeviceName(getReactApplicationContext()));

        // XIDs
        deviceType.putString("xDID",
                DeviceInfo.getDID(getReactApplicationContext()));
        deviceType.putString("xOID", DeviceInfo.getOID(getReactApplicationContext()));
        deviceType.putString("xSID",
                DeviceInfo.getSID(getReactApplicationContext()));
        deviceType.putString("UDID", UDID);
        deviceType.putBoolean("isDeviceRooted", DeviceInfo.isRooted());
        // Resolve runs only after every key is put; an exception from any call above is thrown out
        // of the method instead of rejecting the promise.
        promise.resolve(deviceType);
    }

    @ReactMethod
    public void isHandset(Promise promise) {
        promise.resolve(getReactApplicationContext().getResources().getBoolean(
                R.Bool.isHandset));
    }

    @ReactMethod
    public void isTablet(Promise promise) {
        promise.resolve(getReactApplicationContext().getResources().getBoolean(
                R.Bool.isTablet));
    }

    @ReactMethod
    public void isMultiPaneEligible(Promise promise) {
        promise.resolve(getReactApplicationContext().getResources().getBoolean(R.Bool
                .isMultiPaneEligible));
    }

    @ReactMethod
    public void isGoogleMapsInstalled(Promise promise) {
        PackageManager pm = getReactApplicationContext().getPackageManager();
        try {
            // Flags of 0 ask for no extra data, because only whether the lookup succeeds matters;
            // a missing package throws NameNotFoundException.
            pm.getApplicationInfo("com.google.android.apps.maps", 0);
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            // An absent maps app rejects with code 500 instead of resolving false, so JavaScript
            // callers must read a rejection as "not installed".
            promise.reject("500", "Google_Map_Not_Found");
        }
    }

    @Override
    public String getName() {
        return "RNDeviceUtils";
    }
}
