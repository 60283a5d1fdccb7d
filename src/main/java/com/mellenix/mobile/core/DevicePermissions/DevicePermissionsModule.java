package com.mellenix.mobile.core.DevicePermissions;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Exposed to JS as "DevicePermissions": tells whether the app holds an Android permission, given by
 * its full name (android.permission.CAMERA, say).
 */
public class DevicePermissionsModule extends ReactContextBaseJavaModule {

    public DevicePermissionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DevicePermissions";
    }

    @ReactMethod
    public void checkPermission(String permission, Promise promise) {
        if (permission == null || permission.isEmpty()) {
            promise.reject("INVALID_PERMISSION", "No permission named");
            return;
        }
        promise.resolve(ContextCompat.checkSelfPermission(getReactApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED);
    }
}
