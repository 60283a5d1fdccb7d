/*
 * Sends the nativeSessionRefresh event from native code to JavaScript listeners through the React
 * device event emitter, with an empty map as the payload. SESSION_DID_TIMEOUT_NOTIFICATION is
 * public so that SessionNotificationModule can use it as its local broadcast action.
 */
package com.mellenix.mobile.core.sessionNotification;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import com.mellenix.mobile.MainApplication;
import app.network.Logger;

public class SessionNotificationUtil {

    private static final String TAG =SessionNotificationUtil.class.getName();
    public static final String SESSION_DID_TIMEOUT_NOTIFICATION = "sessionDidTimeout";
    private static final String SESSION_REFRESH_NOTIFICATION = "nativeSessionRefresh";


    public static void emitNativeScreenRefreshEvent(Context context) {

        try {
            Context context_app = context.getApplicationContext();
            // The current React context is reached through the application's React Native host; if
            // the application context is not a ReactApplication, a warning is logged and no event
            // is sent.
            if (context_app instanceof ReactApplication) {
                MainApplication mainApplication = (MainApplication)context_app;
                ReactContext reactContext =mainApplication.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
                WritableMap params = new WritableNativeMap();
                DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                String eventName = SESSION_REFRESH_NOTIFICATION;
                emitter.emit(eventName, params);
            } else {
                Logger.w(TAG, "nativeSessionRefresh event failed ");
            }
        } catch(Exception e) {
            Logger.w(TAG, e.toString());
        }
    }
}
