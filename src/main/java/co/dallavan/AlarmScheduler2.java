/*
 * Schedules AlarmTask jobs through AlarmManager, throttled by a per-job last-alarm time kept in
 * private SharedPreferences. schedule decides whether the job is due, hands its extras to the
 * subclass's persistListener hook, and builds a broadcast PendingIntent for BaseAlarmReceiver that
 * carries the job class name and JSON extras. It then lets the job set its own alarms and records
 * the current time. cancel rebuilds the same PendingIntent to cancel it and drops the stored
 * listener. Subclasses supply the listener storage.
 */
package co.dallavan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * @exclude
 */
public abstract class AlarmScheduler2 {

	private static final String TAG = StringDecoder.decryptStringChecked("4061"); //$NON-NLS-1$
	private final Context context;
	private final String tag;
	final static String NAME = "co.ralbevio.mobile.push.WakefulIntentService"; //$NON-NLS-1$

	protected abstract void persistListener(String extraId, Map<String, String> extras);

	protected abstract Map<String, Map<String, String>> getListners();

	protected abstract void removeListener(String name);

	AlarmScheduler2(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void schedule(AlarmTask job, boolean forceRun, boolean isCriticalAlarm) {
		schedule(job, forceRun, null, isCriticalAlarm);
	}

	public void schedule(AlarmTask job, boolean forceRun, Map<String, String> extras, boolean isCriticalAlarm) {
		SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// The key is the job class name plus "_lastAlarm"; 0 means the job has never been
		// scheduled through this path.
		long lastAlarm = prefs.getLong(job.getClass().getName() + "_" + LAST_ALARM, 0L); //$NON-NLS-1$
		Logger.d(tag, new StringBuilder(StringDecoder.decryptStringChecked("4062")).append(job) //$NON-NLS-1$
				.append(" , last alarm was at: ").append(new Date(lastAlarm)).append(" , is it force:") //$NON-NLS-1$ //$NON-NLS-2$
				.append(forceRun).append(" , Max age is: ").append(job.getMaxAge(context)).append(" ----") //$NON-NLS-1$ //$NON-NLS-2$
				.toString());
		// The job is due if it was never scheduled, if the call is forced, or if more than max age
		// has passed. With last = 1000, max age 500 and now 1600, 600 > 500 makes it due; at 1400
		// it is not. A last time in the future is never due unless forced.
		if (lastAlarm == 0L || forceRun || (System.currentTimeMillis() > lastAlarm && System.currentTimeMillis() - lastAlarm > job.getMaxAge(context))) {
			persistListener(job.getClass().getName(), extras);

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); //$NON-NLS-1$

			Intent extrasIntent = new Intent();
			// Extras travel as one JSON string under ALARM_EXTRA; with null extras the intent
			// carries none.
			if (extras != null)
				extrasIntent.putExtra(ALARM_EXTRA, new JSONObject(extras).toString());
			PendingIntent pendIntent = getPendIntent(job, extrasIntent);
			Logger.d(tag, "---- Scheduling alarm " + job); //$NON-NLS-1$
			job.scheduleAlarms(context, alarmManager, pendIntent, isCriticalAlarm);
			long now = System.currentTimeMillis();
			// commit writes synchronously, so a following schedule call reads the new timestamp.
			prefs.edit().putLong(job.getClass().getName() + "_" + LAST_ALARM, now).commit(); //$NON-NLS-1$
			Logger.d(StringDecoder.decryptStringChecked("4064"), "Setting last alarm for " + job + " to " + new Date(now)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	private PendingIntent getPendIntent(AlarmTask job, Intent intent) {
		intent.setClass(context, BaseAlarmReceiver.class);
		intent.putExtra(LISTENER_NAME, job.getClass().getName());
		intent.setPackage(context.getPackageName());
		// The request code is the class name's hash, so each job class maps to one PendingIntent.
		// FLAG_UPDATE_CURRENT replaces its extras on reschedule.
		return PendingIntent.getBroadcast(context, job.getClass().getName().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public void cancel(Context context, AlarmTask job) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		// The intent has no extras, but PendingIntent matching ignores extras, so this matches the
		// one set by schedule.
		PendingIntent pendIntent = getPendIntent(job, intent);
		alarmManager.cancel(pendIntent);
		removeListener(job.getClass().getName());
	}

	public void ensureAlive(boolean unsafe) {
	}

	final static String LISTENER_NAME = "listenerName"; //$NON-NLS-1$
	static final String LAST_ALARM = "lastAlarm"; //$NON-NLS-1$
	final static String ALARM_EXTRA = "alarmExtra"; //$NON-NLS-1$

}
