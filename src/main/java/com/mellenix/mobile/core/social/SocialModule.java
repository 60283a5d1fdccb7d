/*
 * Exposes sharing to JavaScript under the module name from getName. Each share method passes its
 * arguments to the matching RAFUtils helper along with the activity currently in front. It then
 * resolves the promise with true once that helper returns.
 */
package com.mellenix.mobile.core.social;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SocialModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;

    public SocialModule(ReactApplicationContext reactContext) {
        super(reactContext);
        setContext(reactContext);
    }


    @Override
    public String getName() {

        return "SocialModuleAndroid";
    }

    @ReactMethod
    public void canShareToTwitterInApp(Promise promise) {
        //Always reports that sharing is available
        promise.resolve(true);
    }

    @ReactMethod
    public void canShareToFacebookInApp(Promise promise) {
        //Always reports that sharing is available
        promise.resolve(true);
    }

    @ReactMethod
    public void shareToTwitter(String url, String title, Promise promise) {
        // The JavaScript title becomes the tweet text and url the shared link. Via and hashtags
        // are empty, so the helper adds neither parameter.
        RAFUtils.shareToTwitter(getCurrentActivity(), title, url, "", "");
        promise.resolve(true);
    }

    @ReactMethod
    public void shareToFacebook(String url, Promise promise) {
        // The url argument is what the helper encodes as the link to share.
        RAFUtils.shareToFacebook(getCurrentActivity(), url);
        promise.resolve(true);
    }

    @ReactMethod
    public void shareToSMS(String url, String title, Promise promise) {
        // Argument order flips here: title is the message, and the helper puts url after it on a
        // new line.
        RAFUtils.shareToSMS(getCurrentActivity(), title, url);
        promise.resolve(true);
    }

    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }

}
