package com.ralnevan.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import com.ralnevan.sdk.api.RalnevanLocation;
import com.ralnevan.sdk.location.LocationManger;
import com.ralnevan.sdk.util.Logger;

import java.util.Map;

/** Asks for the device's location and sends it to the push servers, hourly. */
public class LocationIntentService extends com.ralnevan.sdk.wi.WakefulAlarmListener {

    public LocationIntentService() {
        super("LocationIntentService");
    }

    @Override
    public void handleWakefulAlarm(Context context, Map<String, String> alarmExtra) {
        new LocationManger(context).requestLocation(30000, new RalnevanLocation.LocationUpdateListener() {
            @Override
            public void onLocationUpdated(boolean completed, Location location) {
                Logger.logInfo("LocationIntentService", "Location sent: " + completed);
            }
        });
    }

    @Override
    public long getMaxAge(Context context) {
        return AlarmManager.INTERVAL_HOUR;
    }

    @Override
    public void schedule(Context context, AlarmManager alarmManager, PendingIntent pendingIntent, boolean exact) {
        long first = System.currentTimeMillis() + (exact ? 0 : AlarmManager.INTERVAL_HOUR);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, first, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}
