package com.mellenix.mobile.core.siteCatalyst;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;

import app.exception.AnalyticsTracker;

/**
 * Exposed to JavaScript as "RNTrackingAndroid". It forwards states and actions to
 * AnalyticsTracker.
 */
public class TrackingModule extends ReactContextBaseJavaModule {

    public TrackingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNTrackingAndroid";
    }

    /*
     * Description: Wrapper method for AnalyticsTracker trackState
     *
     * @Param stateData - name of desired state
     * @Param valuesJSON - javascript object-like map for values needed on page
     */
    @ReactMethod
    public void trackState(String stateData, ReadableMap valuesJSON){

        // A null map leaves the values empty, and the state is still tracked.
        HashMap <String, String> values = new HashMap<>();
        //Checks to see if anything exists before converting into HashMap
        if(valuesJSON != null) {
           values = convertToHashMap(valuesJSON);
        }

        AnalyticsTracker.trackState(stateData, values);
    }

    /*
     * Description: Wrapper method for AnalyticsTracker trackAction
     *
     * @Param stateData - name of desired action
     * @Param valuesJSON - javascript object-like map for values needed on page
     */
    @ReactMethod
    public void trackAction(String stateData, ReadableMap valuesJSON){

        // A null map leaves the values empty, and the action is still tracked.
        HashMap <String, String> values = new HashMap<>();
        //Checks to see if anything exists before converting into HashMap
        if(valuesJSON != null) {
           values = convertToHashMap(valuesJSON);
        }

        AnalyticsTracker.trackAction(stateData, values);
    }

    /**
     * Only string-typed entries are copied. Numbers, booleans, nulls, maps and arrays are dropped.
     * Example: {page: "home", count: 3} yields {page=home}.
     */
    private HashMap <String, String> convertToHashMap (ReadableMap readableMap) {
        HashMap <String, String> mapPrepared = new HashMap<>();

        for (ReadableMapKeySetIterator it = readableMap.keySetIterator(); it.hasNextKey();) {
            String key = it.nextKey();

            // Non-string values are never converted to text. They fall into the default branch and
            // are skipped.
            switch (readableMap.getType(key)) {
                case String:
                    mapPrepared.put(key, readableMap.getString(key));
                    break;
                default:
                    break;
            }
        }

        return mapPrepared;
    }
}
