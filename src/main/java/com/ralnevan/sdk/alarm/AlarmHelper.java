/*
 * Asks one AlarmScheduler to cancel alarms for fresh instances of the location, metrics, tag and
 * registration services, then calls deleteAlarmList once all four are cancelled.
 */
package com.ralnevan.sdk.alarm;

import android.content.Context;

import com.ralnevan.sdk.wi.AlarmScheduler;

public class AlarmHelper {

	public static void cancelAlarms(Context context) {
		AlarmScheduler alarmHelper = new AlarmScheduler(context);
		alarmHelper.cancel(context, new LocationIntentService());
		alarmHelper.cancel(context, new MetricsIntentService());
		alarmHelper.cancel(context, new TagIntentService());
		alarmHelper.cancel(context, new RegistrationIntentService());
		alarmHelper.deleteAlarmList();
	}
}
