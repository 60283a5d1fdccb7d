/*
 * Bridges alarms to WakefulIntentService. onAlarm forwards the extras to sendWakefulWork for this
 * class, and the service's doWakefulWork later passes them, with the application context, to
 * handleWakefulAlarm, which subclasses implement.
 */
package com.ralnevan.sdk.wi;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Alarm listener that runs its alarm work through the WakefulIntentService.
 */
public abstract class WakefulAlarmListener extends WakefulIntentService implements AlarmListener{
	
	public WakefulAlarmListener(String logName){
		super(logName);
	}
	
	@Override
	protected void doWakefulWork(Intent intent,Map<String,String> alarmExtra){
		Context context = this.getApplicationContext();
		handleWakefulAlarm(context,alarmExtra);
	}
	
	public abstract void handleWakefulAlarm(Context context,Map<String,String> alarmExtra);
	
	@Override
	public void onAlarm(Context context,Map<String,String> alarmExtra){
		WakefulIntentService.sendWakefulWork(context,this.getClass(),alarmExtra);
	}
	
}
