/*
 * Exposes SDK keys stored as Android string resources to React Native JavaScript. Each bridge
 * method reads its resources from the React application context and settles the promise it is
 * given exactly once. It either resolves with the values or rejects with code 404 and a
 * Resources.NotFoundException. A constant map lets JavaScript look up feature identifiers by name.
 */
package com.mellenix.mobile.core.sdkkeymanager;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mellenix.mobile.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;

public class SDKKeyManager extends ReactContextBaseJavaModule {

    public enum Feature {
        FRESHCHAT_FEATURE_ID
    }

    public SDKKeyManager( @NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Skips a null key or value, so the map only holds real strings.
     */
    private void fillMap(WritableMap map, String key, String value){
        if (value != null && key != null){
            map.putString(key, value);
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Maps the enum constant's name to its ordinal, so JavaScript sees FRESHCHAT_FEATURE_ID as
        // 0.
        constants.put(Feature.FRESHCHAT_FEATURE_ID.name(), Feature.FRESHCHAT_FEATURE_ID.ordinal());
        return constants;
    }

    @ReactMethod
    public void getFreshChatKeys( @Nullable Promise promise){

        WritableMap keyMap = new WritableNativeMap();
        String appId = getReactApplicationContext().getResources().getString(R.string.freshchat_appId);
        String appKey = getReactApplicationContext().getResources().getString(R.string.freshchat_appKey);

        // Both keys are required; if either is missing the promise is rejected and no partial map
        // is resolved.
        if(appId == null || appKey == null){
            promise.reject("404", "No key/Keys Found.", new Resources.NotFoundException("No Key/Keys Found."));
        } else {
            fillMap(keyMap, "appId", appId);
            fillMap(keyMap, "appKey", appKey);
            promise.resolve(keyMap);
        }
    }

    @ReactMethod
    public void getGlassboxKey( @Nullable Promise promise) {
        String glassboxKey = getReactApplicationContext().getResources().getString(R.string.glassbox_key);

        if (glassboxKey != null) {
            promise.resolve(glassboxKey);
        } else {
            promise.reject("404", "No glassbox key found.", new Resources.NotFoundException("No glassbox key found."));
        }
    }

    @Override
    public String getName() {

        // JavaScript reaches this module through this name.
        return "SDKKeyManagerAndroid";
    }
}
