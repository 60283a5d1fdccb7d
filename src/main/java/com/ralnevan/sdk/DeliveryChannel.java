package com.ralnevan.sdk;

import android.content.Context;
import android.content.Intent;

import com.ralnevan.sdk.alarm.RegistrationIntentService;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.util.RalnevanProperties;

import java.util.HashMap;

/**
 * The way pushes reach this device: Amazon's messaging on devices that have it, else Google's. It
 * takes the app key that fits the channel and queues the registration (or, when the app key
 * changed, its update) with the push servers.
 */
public final class DeliveryChannel {
    private DeliveryChannel() {
    }

    public static boolean isAdmSupported() {
        try {
            Class.forName("com.amazon.device.messaging.ADM");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The channel's name, as the registration sends it. */
    public static String b() {
        return isAdmSupported() ? "ADM" : "GCM";
    }

    public static void initialize(Context context, RalnevanProperties properties) {
        String appKey = isAdmSupported() ? properties.getAdmAppKey() : properties.getGcmAppKey();
        String oldKey = SdkData.getAppKey(context);
        SdkData.setAppKey(context, appKey);
        SdkData.setUpgradeMarker(context, "2.3.2.1");
        HashMap<String, String> values = new HashMap<String, String>();
        if (SdkData.getRegistrationId(context) == null) {
            values.put("REGISTRATION_TYPE", RegistrationIntentService.RegistrationType.RALNEVAN_REGISTER.name());
        } else if (oldKey != null && !oldKey.equals(appKey)) {
            SdkData.setPreviousAppKey(context, oldKey);
            values.put("REGISTRATION_TYPE", RegistrationIntentService.RegistrationType.RALNEVAN_UPDATE.name());
        } else {
            return;
        }
        new RegistrationQueueManger(context).addTask(new RegistrationIntentService(), values);
    }

    /** Tells the app (a broadcast within its package) that the library did something, e.g. registered. */
    public static void a(Context context, String action, String extraKey, String extraValue) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extraKey != null) {
            intent.putExtra(extraKey, extraValue);
        }
        context.sendBroadcast(intent);
    }
}
