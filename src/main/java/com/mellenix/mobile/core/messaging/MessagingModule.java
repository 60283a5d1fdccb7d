/*
 * Bridges JS to a stored preference and to a background delay timer. The get and set methods read
 * and write one SharedPrefManager entry. The timer methods ask MessagingTimerService to schedule
 * or cancel a job. When that job broadcasts "action.COMPLETED" locally, completionReceiver relays
 * it to JS as a "messagingBackgroundTimer" event. The receiver is registered in the constructor
 * and unregistered in invalidate.
 */
package com.mellenix.mobile.core.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import app.broadcast.ContextReceivers;

import app.network.SharedPrefManager;

public class MessagingModule extends ReactContextBaseJavaModule {

    private final String MESSAGING_SHARED_EDS_KEY = "userEDSKey";
    private ReactApplicationContext mContext;
    private SharedPrefManager sharedPrefInstance;

    public MessagingModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        sharedPrefInstance = SharedPrefManager.getInstance(reactContext);
        // completionReceiver is already set here because field initializers run before the
        // constructor body. The filter string must stay equal to
        // MessagingTimerService.ACTION_COMPLETED.
        ContextReceivers.registerReceiver(LocalBroadcastManager.getInstance(getReactApplicationContext()), completionReceiver,
                new IntentFilter("action.COMPLETED"));
    }

    @ReactMethod
    public void getCardAccountEDSKey(Promise promise) {
        String edsKey = sharedPrefInstance.getString(MESSAGING_SHARED_EDS_KEY, "");
        WritableMap map = Arguments.createMap();
        // The preference name doubles as the map key, so JS reads the value as result.userEDSKey.
        map.putString(MESSAGING_SHARED_EDS_KEY, edsKey);
        promise.resolve(map);
    }

    @ReactMethod
    public void setCardAccountEDSKey(String key, Promise promise) {
        sharedPrefInstance.putString(MESSAGING_SHARED_EDS_KEY, key);
        promise.resolve(true);
    }

    // Forwards the timer service's completion broadcast to JS
    private BroadcastReceiver completionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Without an active JS instance the event is dropped, not queued for later.
            if(mContext.hasActiveCatalystInstance()) {
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("messagingBackgroundTimer", 0);
            }
        }
    };

    @ReactMethod
    public void startMessagingTimerWithDelay(int millis) {
        Context context = getReactApplicationContext();
        // millis is stored in the job extras; see MessagingTimerService.schedule for the total
        // wait.
        MessagingTimerService.schedule(context, millis);
    }

    @ReactMethod
    public void stopMessagingTimer() {
        Context context = getReactApplicationContext();
        MessagingTimerService.cancelJob(context);
    }

    /**
     * Empty because NativeEventEmitter on the JS side calls addListener and removeListeners;
     * events are emitted whether or not any listeners are counted.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    @Override
    public void invalidate() {
        // Unregisters from the same LocalBroadcastManager so that a torn-down module stops
        // receiving timer broadcasts.
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(completionReceiver);
        super.invalidate();
    }

    @NonNull
    @Override
    public String getName() {
        return "MessagingModule";
    }
}
