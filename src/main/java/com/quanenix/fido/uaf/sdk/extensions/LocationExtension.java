/*
 * Adds the device location to the response as one "latitude,longitude,time" string, read from the
 * LocationTracker singleton and gated by the location setting. Before that check, collect pushes
 * the configured update interval to the tracker, so the interval is kept in step even when
 * location reporting is off.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.os.Bundle;

import callback.AuthenticatorRequestBase;
import log.FidoLogger;

public class LocationExtension implements Collector {
    SettingsStore settings;

    private static String unavailableText = "LOCATION_UNAVAILABLE";

    public LocationExtension() {
        this.settings = AuthenticatorStoreHolder.getStore();
    }

    @Override
    public Bundle collect(AuthenticatorRequestBase request) {
        updateLocationInterval();

        if (!Boolean.parseBoolean(settings.getString2("com.qualevik.sdk.location", "false"))) {
            return null;
        }

        String locationLine = unavailableText;

        double latitude = LocationTracker.getInstance().getLatitude();
        double longitude = LocationTracker.getInstance().getLongitude();
        long locationTime = LocationTracker.getInstance().getLocationTime();

        // Float.MAX_VALUE and Long.MIN_VALUE mark a missing fix, and the line is written only when
        // all three values differ from them; for example, 52.5, 13.4 and 12345 give
        // "52.5,13.4,12345", otherwise LOCATION_UNAVAILABLE is sent.
        if (
            latitude != Float.MAX_VALUE &&
            longitude != Float.MAX_VALUE &&
            locationTime != Long.MIN_VALUE
        ) {
            //
            // format: latitude,longitude,time
            //
            locationLine = String.format("%s,%s,%s", latitude, longitude, locationTime);
        }

        Bundle bundle = new Bundle();
        bundle.putString("com.qualevik.sdk.response.location", locationLine);
        return bundle;
    }

    /**
     * A missing setting means 15000 milliseconds; a non-numeric value is logged and thrown as a
     * RuntimeException, which ends collect without a result. The tracker is updated only when the
     * new value differs from its current one.
     */
    protected void updateLocationInterval() {
        int current = LocationTracker.getInstance().getInterval();

        String stringValue = settings.getStringOrDefault("com.qualevik.sdk.location.updateTime", null);
        int timeInterval;
        if (null == stringValue) {
            timeInterval = 15000; //defaulting location update to 15 seconds (if not specified by client)
        }
        else {
            try {
                timeInterval = Integer.parseInt(stringValue);
            } catch (Exception e) {
                String errMsg = "Invalid location update timespan: " + stringValue;
                FidoLogger.error(errMsg);
                throw new RuntimeException(errMsg, e);
            }
        }

        if (current != timeInterval) {
            LocationTracker.getInstance().setInterval(timeInterval);
        }
    }
}
