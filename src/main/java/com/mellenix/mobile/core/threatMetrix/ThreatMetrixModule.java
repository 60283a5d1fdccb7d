/*
 * Device-profiling bridge exposed to JavaScript under the module name from getName. The
 * constructor configures the shared TMXProfiling instance with the context, a profiling server, an
 * org id read from resources and a five-second timeout. getSessionID then starts a profile run and
 * resolves the promise with a map of the status name and the session ID. A run that ends in a
 * profile timeout is started again, up to TMX_MAX_RETRY_COUNT extra times.
 */
package com.mellenix.mobile.core.threatMetrix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tortazo.threatmetrix.TMXConfig;
import com.tortazo.threatmetrix.TMXEndNotifier;
import com.tortazo.threatmetrix.TMXProfiling;
import com.tortazo.threatmetrix.TMXProfilingHandle;
import com.tortazo.threatmetrix.TMXStatusCode;

import java.util.concurrent.TimeUnit;

import app.main.R;

public class ThreatMetrixModule extends ReactContextBaseJavaModule {

    private TMXProfiling tmxProfilingInstance;

    private static final int TMX_PROFILE_TIMEOUT = 5;
    /**
     * With a value of 1, a call makes at most two runs. Run 0 times out and retries with count 1,
     * then 1 < 1 fails, so the second result resolves whatever its status.
     */
    private static final int TMX_MAX_RETRY_COUNT = 1;


    public ThreatMetrixModule(ReactApplicationContext reactContext) {
        super(reactContext);
        tmxProfilingInstance = TMXProfiling.getInstance();
        tmxProfilingInstance.init(new TMXConfig()
                .setContext(reactContext)
                .setFPServer("content.example")
                .setOrgId(reactContext.getString(R.String.threat_metrix_org))
                .setProfileTimeout(TMX_PROFILE_TIMEOUT, TimeUnit.SECONDS));
    }

    @Override
    public String getName() {

        return "RNThreatMetrixAndroid";
    }

    @ReactMethod
    public void getSessionID(Promise promise) {
        getTMXSessionID(promise, 0);
    }

    private void getTMXSessionID(Promise promise, int retryCount) {
        try {
            tmxProfilingInstance.profile(new TMXEndNotifier() {
                @Override
                public void complete(TMXProfilingHandle.Result result) {
                    //If profiling times out, profile once more
                    if (result.getStatus().equals(TMXStatusCode.TMX_ProfileTimeout_Error) && retryCount < TMX_MAX_RETRY_COUNT) {
                        // The retry carries the same promise, so only the last run's result
                        // settles it.
                        getTMXSessionID(promise, retryCount + 1);
                    } else {
                        WritableMap output = new WritableNativeMap();
                        // Any status other than a retried timeout still resolves, so callers must
                        // read statusCode to tell success from failure.
                        output.putString("statusCode", result.getStatus().name());
                        output.putString("sessionID", result.getSessionID());
                        promise.resolve(output);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown by the profile call itself reach here; a completed run
            // resolves rather than rejects.
            promise.reject("UnexpectedError", "unable to complete ThreatMetrix profiling", e);
        }
    }

}
