package com.ralnevan.sdk.wi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Map;

/**
 * Internal listener abstraction for the wakeful intent manager.
 */
public interface AlarmListener {
	/**
	 * Minimum age of the last alarm before a non forced schedule request
	 * schedules this listener again
	 */
	public long getMaxAge(Context context);
	
	/**
	 * exact asks for precise timing. The implementation arms alarmManager with pendingIntent
	 * itself.
	 */
	public void schedule(Context context, AlarmManager alarmManager, PendingIntent pendingIntent, boolean exact);

	/**
	 * alarmExtra may be null when no extras were stored or they failed to parse.
	 */
	public void onAlarm(Context context, Map<String, String> alarmExtra);
}
