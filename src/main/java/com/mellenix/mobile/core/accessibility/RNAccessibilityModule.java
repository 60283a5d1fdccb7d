/*
 * Lets JavaScript have the screen reader speak text: announce builds an announcement event from
 * the message and sends it through the system accessibility service when that service is on.
 */
package com.mellenix.mobile.core.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Exposes RN methods to access the android accessibility API.
 */
public class RNAccessibilityModule extends ReactContextBaseJavaModule {

    /**
     * Kept so announce can reach the system service and the package name.
     */
    private ReactApplicationContext context;

    public RNAccessibilityModule(ReactApplicationContext reactContext) {
        super(reactContext);
        setContext(reactContext);
    }

    /**
     * Method to fire the notification, if accessibility is enabled on the device.
     * @param message the message to notify.
     */
    @ReactMethod
    public void announce(String message) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The manager can be null, and sending an event while accessibility is off makes the
        // manager throw, so in both cases the method returns quietly.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(message);
            // The class and package name identify this app as the source of the event.
            event.setClassName(RNAccessibilityModule.class.getName());
            event.setPackageName(context.getPackageName());
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    private void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "RNAccessibility";
    }
}
