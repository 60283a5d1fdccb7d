package com.ralnevan.sdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ralnevan.sdk.queue.QueueManger;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.wi.QueueAlarmListener;

import java.util.Map;

/**
 * Runs the registration queue's tasks: registers this install with the push servers, or updates
 * its registration. A failed task is retried later, each time after a longer wait.
 */
public class RegistrationIntentService extends QueueAlarmListener {

    /** What a registration task does. */
    public enum RegistrationType {
        RALNEVAN_REGISTER,
        RALNEVAN_UPDATE
    }

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    public boolean shouldProcessQueue(Context context, Map<String, String> extra) {
        String type = extra != null ? extra.get("REGISTRATION_TYPE") : null;
        if (RegistrationType.RALNEVAN_UPDATE.name().equals(type)) {
            return RalnevanRegistrationManager.updateRegistration(context);
        }
        return RalnevanRegistrationManager.register(context);
    }

    @Override
    public void onPrepareQueue(Context context) {
    }

    @Override
    public void onQueueCleanup(Context context) {
    }

    @Override
    public QueueManger getQueueManager(Context context) {
        return new RegistrationQueueManger(context);
    }

    @Override
    public long getMaxAge(Context context) {
        return 0;
    }

    @Override
    public void schedule(Context context, AlarmManager alarmManager, PendingIntent pendingIntent, boolean exact) {
        long delay = exact ? 0 : new RetryBackOff(context, "RegistrationRetry").getDelay();
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

    @Override
    public void resetRetryInterval(Context context) {
        new RetryBackOff(context, "RegistrationRetry").reset();
    }

    @Override
    public void increaseRetryInterval(Context context) {
        new RetryBackOff(context, "RegistrationRetry").advance();
    }
}
