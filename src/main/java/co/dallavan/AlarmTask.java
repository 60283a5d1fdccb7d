/*
 * Contract for a job driven by AlarmScheduler2: it sets its own alarms with the given
 * PendingIntent, reports the max age used for throttling, and handles the trigger.
 */
package co.dallavan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Map;

/**
 * @exclude
 */
public interface AlarmTask {
	public void onTrigger(Context context, Map<String, String> pushListenerMap);

	public void scheduleAlarms(Context context, AlarmManager am, PendingIntent pendingIntent, boolean isCriticalAlarm);

	public long getMaxAge(Context context);

	public Class getJobClass(Context context);
}
