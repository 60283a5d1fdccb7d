/*
 * Gives JavaScript the app's version name and a map of build flags. The constructor stores the
 * context through setContext, and getAppVersionNumber later uses it to read this app's own package
 * info.
 */
package com.mellenix.mobile.core.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class AppInformationModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;

    public AppInformationModule(ReactApplicationContext context) {
        super(context);
        this.setContext(context);
    }

    @Override
    public String getName() {
        return "AppInformationModuleAndroid";
    }

    @ReactMethod
    public void getAppVersionNumber(Promise promise) {
        final PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for no optional fields, and versionName is part of the basic info; the
            // promise resolves with a map such as {appVersionNumber: "1.2.3"}.
            final PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            WritableMap appNVersion  = Arguments.createMap();
            appNVersion.putString("appVersionNumber", info.versionName);
            promise.resolve(appNVersion);
        } catch (final PackageManager.NameNotFoundException e) {
          // A failed lookup rejects with code "404" and the exception's message.
          promise.reject("404", e.getLocalizedMessage());
        }
    }
    @ReactMethod
    public void getBuildTypes(Promise promise) {
        WritableMap buildTypes  = Arguments.createMap();
        // All three flags are constant false here, whatever the build.
        buildTypes.putBoolean("isProduction", false);
        buildTypes.putBoolean("isDebug", false);
        buildTypes.putBoolean("isEnterprise", false);
        promise.resolve(buildTypes);
    }

    /**
     * Public, so the context that getAppVersionNumber uses can be replaced after construction.
     */
    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }
}
