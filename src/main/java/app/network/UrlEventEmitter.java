/*
 * Forwards an "openURL" event carrying the given map to JavaScript listeners, using the device
 * event emitter of the running React instance, which it reaches from the application context.
 */
package app.network;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import com.mellenix.mobile.MainApplication;

public class UrlEventEmitter {
    private static final String OPEN_URL = "openURL";
    private static final String TAG = UrlEventEmitter.class.getName();

    public static void emitOpenUrlEvent(Context context, WritableMap paramsMap) {
        try {
            Context applicationContext = context.getApplicationContext();
            // Any exception in the lookup chain lands in the catch, and because Logger's methods
            // are empty, a failed emit leaves no trace.
            if (applicationContext instanceof ReactApplication) {
                ((MainApplication) applicationContext).getReactNativeHost().
                        getReactInstanceManager()
                        .getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(OPEN_URL, paramsMap);
            } else {
                Logger.w(TAG, "open url event failed ");
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }
}
