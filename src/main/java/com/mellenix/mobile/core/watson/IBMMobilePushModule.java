/*
 * Exposes push registration to React Native under the name "RNIBMMobilePushAndroid".
 * fetchPushRegistrationHeaders reads the current registration from MceSdk and merges it with an
 * xid kept in shared preferences. It resolves the promise with one map.
 * presentDownloadFileLocalNotification posts a local notification through NotificationUtils and
 * settles the promise as "success" or a "failure" rejection. Every bridge method resolves or
 * rejects the promise it gets, except when a call inside fetchPushRegistrationHeaders throws.
 */
package com.mellenix.mobile.core.watson;

import android.content.Context;
import android.content.SharedPreferences;

import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import lib.broadcast.SharedPrefsUtils;

import app.network.Logger;

public class IBMMobilePushModule extends ReactContextBaseJavaModule{

    /**
     * Holds the same context as getReactApplicationContext(); preferences and registration lookups
     * go through it.
     */
    private ReactApplicationContext context;
    private final String TAG = "IBMMobilePushModule";

    public IBMMobilePushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @ReactMethod
    public void fetchPushRegistrationHeaders(Promise promise) {
        // Registration details are read fresh on every call, so a changed token or channel shows
        // up the next time JavaScript asks.
        RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context.getApplicationContext());
        String muid = registrationDetails.getUserId();
        String channelID = registrationDetails.getChannelId();
        String xid = retrieveOldXID();
        String pushToken = registrationDetails.getPushToken();


        WritableMap params = Arguments.createMap();
        // The xid goes out under "xVID" and is null when neither preference file holds a non-empty
        // value.
        params.putString("xVID", xid);
        params.putString("xMUID", muid);
        params.putString("channelID", channelID);
        params.putString("pushToken",pushToken);
        promise.resolve(params);
    }

    /**
     * Reads "xid" from PUSH_PREF, passing the RALNEVAN_SDK_DATA "xid" as the default. Returns null
     * when the result is empty or reading throws. Example: no PUSH_PREF value and "abc" in
     * RALNEVAN_SDK_DATA gives "abc".
     */
    private String retrieveOldXID() {
        try{
            SharedPreferences prefs = context.getSharedPreferences("RALNEVAN_SDK_DATA", Context.MODE_PRIVATE);
            String defaultId = SharedPrefsUtils.getString(prefs,"xid","");

            SharedPreferences sp = context.getSharedPreferences("PUSH_PREF", Context.MODE_PRIVATE);
            String sharedXid = SharedPrefsUtils.getString(sp, "xid", defaultId);

            return sharedXid.length() < 1 ? null : sharedXid;
        }catch(Exception e){
        }

        return null;
    }

    @ReactMethod
    public void setApplicationIconBadgeCount(int iconBadgeCount, Promise promise) {
        promise.resolve(null);
    }

    @ReactMethod
    public void presentDownloadFileLocalNotification(ReadableMap pdfData, Promise promise){
        try {
            // The system "download done" icon is used as the small icon, and the map from
            // JavaScript is passed through unchanged.
            NotificationUtils.showLocalNotification(getReactApplicationContext(), pdfData, android.R.drawable.stat_sys_download_done);
            promise.resolve("success");
        } catch (Exception e) {
            // Any exception is logged and turned into a rejection with code "failure", so the
            // JavaScript promise never hangs here.
            Logger.e(TAG, e.getMessage());
            promise.reject("failure", "failed to download file local notification");
        }
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so renaming it breaks callers on that
        // side.
        return "RNIBMMobilePushAndroid";
    }
}
