package com.ralnevan.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.wi.WakefulAlarmListener;

import java.util.Map;

/** Sends the stored metrics to the push servers, at once when scheduled exactly and then daily. */
public class MetricsIntentService extends WakefulAlarmListener {

    public MetricsIntentService() {
        super("MetricsIntentService");
    }

    @Override
    public void handleWakefulAlarm(Context context, Map<String, String> alarmExtra) {
        RalnevanMetricsManager.sendMetrics(context);
    }

    @Override
    public long getMaxAge(Context context) {
        return AlarmManager.INTERVAL_DAY;
    }

    @Override
    public void schedule(Context context, AlarmManager alarmManager, PendingIntent pendingIntent, boolean exact) {
        long first = System.currentTimeMillis() + (exact ? 0 : AlarmManager.INTERVAL_DAY);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, first, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
