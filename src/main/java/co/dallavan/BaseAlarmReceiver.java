/*
 * Dispatches alarm and boot broadcasts to AlarmTask handlers that it looks up by name in a static
 * registry. A boot broadcast goes to a new AlarmScheduler. Any other broadcast reads the
 * listenerName extra, finds the task, stamps its run time in shared preferences, decodes the
 * alarmExtra JSON into a string map and calls onTrigger. Nothing runs, boot handling included,
 * while MceEndpoint has no base URL, except listeners under the testing package prefix.
 */
package co.dallavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import co.brivono.geofence.cache.LocationEventService;
import co.brivono.geofence.cache.LocationSyncAlarmListener;
import co.dortatix.attributes.AttributeUploader;
import co.dortatix.sdk.core.Logger;
import co.company.mobile.push.sdk.config.ConfigAlarmListener;
import co.dortatix.mobile.push.sdk.api.MceEndpoint;
import co.company.mobile.push.sdk.cleanup.CleanupAlarmListener;
import co.zenvenix.registration.DeliveryQueue;
import co.zenvenix.registration.LocationAlarmListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "BaseAlarmReceiver"; //$NON-NLS-1$

	/**
	 * Keyed by fully qualified class name, which must match the listenerName extra exactly; the
	 * built-in tasks are single shared instances created when the class loads.
	 */
	private static final Map<String, AlarmTask> ALARM_LISTENER_REGISTRY = new HashMap<String, AlarmTask>();

	static {
		ALARM_LISTENER_REGISTRY.put(ConfigAlarmListener.class.getName(), new ConfigAlarmListener());
		ALARM_LISTENER_REGISTRY.put(AttributeUploader.class.getName(), new AttributeUploader());		
		ALARM_LISTENER_REGISTRY.put(LocationEventService.class.getName(), new LocationEventService());
		ALARM_LISTENER_REGISTRY.put(LocationSyncAlarmListener.class.getName(), new LocationSyncAlarmListener());
		ALARM_LISTENER_REGISTRY.put(LocationAlarmListener.class.getName(), new LocationAlarmListener());
		ALARM_LISTENER_REGISTRY.put(DeliveryQueue.class.getName(), new DeliveryQueue());
		ALARM_LISTENER_REGISTRY.put(CleanupAlarmListener.class.getName(),  new CleanupAlarmListener());
	}

	/**
	 * This allows custom AlarmTasks to be registered
	 * @param name
	 * @param task
	 */
	public static void registerListener(String name, AlarmTask task) {
		// A duplicate name replaces the existing task, including a built-in one.
		ALARM_LISTENER_REGISTRY.put(name, task);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Suffix appended to the task's class name to form the preferences key that holds its last
		// run time.
		String old = app.strings.StringDecoder.decryptStringChecked("4313"); //$NON-NLS-1$

		if (intent == null)
			return;

		String listenerName = null;
		if (intent.getExtras() != null)
			listenerName = intent.getStringExtra("listenerName"); //$NON-NLS-1$

		// Listeners from the testing package run even without a configured server URL
		if ((listenerName == null || !listenerName.startsWith("co.ralbevio.mobile.push.sdk.testing")) && MceEndpoint.getInstance().getBaseUrl() == null) {
			Logger.d(TAG, "Server url not configured. Quiting alarm"); //$NON-NLS-1$
			return;
		}
		
		String action = intent.getAction();		
		
		Logger.d(TAG, app.strings.StringDecoder.decryptStringChecked("4314")); //$NON-NLS-1$
		if (intent.getExtras() != null)
			Logger.d(TAG, "extras: " + intent.getExtras().keySet()); //$NON-NLS-1$
		else
			Logger.d(TAG, "extras: null"); //$NON-NLS-1$
		
		if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger.logEvent(Logger.LogEvent.DEVICE_BOOT_COMPLETE, ""); //$NON-NLS-1$
			// We're booting, need to kick of our alarms, if they exist
			AlarmScheduler scheduler = new AlarmScheduler(context);
			scheduler.ensureAlive(true);
		}
		else {
			try {
				AlarmTask alarmTask = getListener(listenerName);

				if (alarmTask != null) {
					SharedPreferences prefs = context.getSharedPreferences(app.strings.StringDecoder.decryptStringChecked("4315"), Context.MODE_PRIVATE); //$NON-NLS-1$
					// commit writes synchronously, so the timestamp is stored before the task
					// runs.
					prefs.edit().putLong(alarmTask.getClass().getName() + old, System.currentTimeMillis()).commit();

					// Parse parameter
					Map<String, String> alarmExtras = null; 
					// Each extra value is read with getString. If parsing fails the task still
					// runs, with null extras or with the keys read before the failure.
					if (intent.hasExtra("alarmExtra")) { //$NON-NLS-1$
						try {
							JSONObject alarmExtra = new JSONObject(intent.getStringExtra("alarmExtra")); //$NON-NLS-1$
							alarmExtras = new HashMap<String, String>();
							for (Iterator<String> itr = alarmExtra.keys(); itr.hasNext(); ) {
								String key = itr.next();
								alarmExtras.put(key, alarmExtra.getString(key));
							}
						}
						catch (JSONException e) {
							Logger.e(TAG, "Error occured while reading alarm extra from the alarm intent.", e); //$NON-NLS-1$
						}
					}
					Logger.d(TAG, "Alarm called " + alarmTask + " " + intent.getStringExtra("alarmExtra")); //$NON-NLS-1$ //$NON-NLS-2$
					alarmTask.onTrigger(context, alarmExtras);
				}
			}
			catch (Throwable e) {
				Logger.e(TAG, "Unexpected error", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns null for a null name, for an unregistered name, or when a NoClassDefFoundError
	 * occurs during lookup.
	 */
	public static AlarmTask getListener(String listenerName) {
		try {
			if (listenerName != null) {
				AlarmTask alarmTask = ALARM_LISTENER_REGISTRY.get(listenerName);
				Logger.d(TAG, "Found listener: " + alarmTask + " for " + listenerName); //$NON-NLS-1$  //$NON-NLS-2$
				return alarmTask;
			} else
				Logger.e(TAG, "listenerName is null"); //$NON-NLS-1$
		}
		catch (NoClassDefFoundError ex) {

		}

		return null;
	}

	/**
	 * Clears the alarm shared preferences.
	 * @param context
	 */
	public static void clear(Context context) {
		// Removes every entry in the preferences file opened here.
		SharedPreferences prefs = context.getSharedPreferences(app.strings.StringDecoder.decryptStringChecked("4312"), Context.MODE_PRIVATE); //$NON-NLS-1$
		prefs.edit().clear().commit();
	}
}
