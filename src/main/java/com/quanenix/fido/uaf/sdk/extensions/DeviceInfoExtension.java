/*
 * Builds a device description and returns it as Gson JSON in a bundle when the stored device info
 * setting parses as true. The description holds the session id, Android ID, manufacturer, model,
 * friendly name, OS release and SDK version, plus a push token if one is set. The friendly name
 * comes from a chain of fallbacks. The token is shared through a static field that is set before
 * collection.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.Gson;

import callback.AuthenticatorRequestBase;
import fido.protocol.DeviceInfo2;
import fido.protocol.UafVersion;
import log.FidoLogger;
import app.uaf.facade.SdkManager;

public class DeviceInfoExtension implements Collector
{
    /**
     * Static, so a token set through setNotificationToken applies to every instance until it is
     * replaced; while it is null the token is left out.
     */
    private static String notificationToken = null;
    SettingsStore settings = AuthenticatorStoreHolder.getStore();
    ContextValueProvider androidIdProvider = new AndroidIdProvider();

    /**
     * Tries the stored friendly name first, then the global device_name setting, then the secure
     * bluetooth_name setting; the result can still be null.
     */
    private String getDeviceName()
    {
        String friendlyName = settings.getStringOrDefault("com.qualevik.sdk.friendlyName", null);
        if (friendlyName == null)
        {
            FidoLogger.debug("ContentResolver device_name");
            friendlyName = Settings.Global.getString(SdkManager.getInstance().getContext().getContentResolver(), "device_name");
        }
        if (friendlyName == null)
        {
            FidoLogger.debug("Settings secure bluetooth device_name");
            // Errors while reading the Bluetooth name are ignored, which leaves the name null.
            try {
                friendlyName = Settings.Secure.getString(SdkManager.getInstance().getContext().getContentResolver(), "bluetooth_name");
            }catch (Exception e) {

            }
        }
        FidoLogger.debug("Device Name :" + friendlyName);
        return friendlyName;
    }

    @Override
    public Bundle collect(AuthenticatorRequestBase request)
    {
        //Only collect if true
        if (Boolean.parseBoolean(settings.getString2("com.qualevik.sdk.deviceInfo", "false")) == false)
            return null;
        
        Bundle bundle = new Bundle();
        bundle.putString("com.qualevik.sdk.response.deviceInfo", new Gson().toJson(getDeviceInfo()));
        return bundle;
    }

    public DeviceInfo2 getDeviceInfo() {
        DeviceInfo2 deviceInfo = new DeviceInfo2();
        deviceInfo.setAppId(SdkManager.getInstance().getSessionId());
        deviceInfo.setDeviceId(androidIdProvider.read(SdkManager.getInstance().getContext()));
        deviceInfo.setMake(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setName(getDeviceName());
        if (notificationToken != null) {
            deviceInfo.setNotificationToken(notificationToken);
        }
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        UafVersion sdkVersion = SdkManager.getInstance().getCurrentSession();
        // Renders the current session's version as major.minor; for example, major 1 and minor 2
        // give 1.2.
        deviceInfo.setSdkVersion(sdkVersion.major + "." + sdkVersion.minor);
        return deviceInfo;
    }
    public static void setNotificationToken(String token) {
        notificationToken = token;
    }
}
