package co.dallavan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import java.util.Map;

/**
 * An alarm task whose work runs when its alarm fires (onWakefulTrigger).
 */
public abstract class WakefulAlarmListener implements AlarmTask {

    private final String name;

    public WakefulAlarmListener(String name) {
        this.name = name;
    }

    public abstract void onWakefulTrigger(Context context, Map<String, String> extras);

    @Override
    public void onTrigger(Context context, Map<String, String> extras) {
        onWakefulTrigger(context, extras);
    }

    @Override
    public void scheduleAlarms(Context context, AlarmManager alarmManager, PendingIntent pendingIntent, boolean isCriticalAlarm) {
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + getMaxAge(context), pendingIntent);
    }

    @Override
    public long getMaxAge(Context context) {
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
