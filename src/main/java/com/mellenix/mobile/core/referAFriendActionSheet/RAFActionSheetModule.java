/*
 * Lets JavaScript open the refer-a-friend share sheet and wait for the chosen action. share keeps
 * the promise in a static field and starts RAFShareActivity for a result. Later, the static
 * bottomSheetActionSelected resolves that stored promise with a selectedAction entry, so share
 * must run first.
 */
package com.mellenix.mobile.core.referAFriendActionSheet;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class RAFActionSheetModule extends ReactContextBaseJavaModule {

    public static final int RAF_REQUEST_CODE = 1;
    /**
     * Static so that the static bottomSheetActionSelected can reach it; each share call replaces
     * any earlier promise.
     */
    private static Promise mPromise;

    public RAFActionSheetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void share(Promise promise) {
        mPromise = promise;
        Intent bottomSheetIntent = new Intent(getCurrentActivity(), RAFShareActivity.class);
        // RAF_REQUEST_CODE tags this request so that the activity result for the share sheet can
        // be matched.
        getCurrentActivity().startActivityForResult(bottomSheetIntent, RAF_REQUEST_CODE);
    }

    public static void bottomSheetActionSelected(String option) {
        WritableMap data =  Arguments.createMap();
        data.putString("selectedAction", option);
        mPromise.resolve(data);
    }

    @Override
    public String getName() {
        return "RAFActionSheetModule";
    }


}
