/*
 * Handles both the boot broadcast and the alarm broadcasts that the scheduler builds. On boot it
 * asks AlarmScheduler to reschedule every persisted listener with the flag set to true. Any other
 * intent names a listener class in the "listenerName" extra. The receiver rebuilds that listener
 * by reflection, stores the firing time under "<class>_lastAlarm" in the preferences the scheduler
 * reads, decodes the "alarmExtra" JSON string into a map and calls onAlarm.
 */
package com.ralnevan.sdk.wi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.util.Logger.LogEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers alarms to their listeners and reschedules the persisted alarms after boot.
 */
public class BaseAlarmReceiver extends BroadcastReceiver{

	/**
	 * Create new implementation for listner using reflection
	 */
	private static AlarmListener createListener(String listenerName) {
		AlarmListener listener = null;
		try{
			if (listenerName != null) {
				try {
					// The class is loaded without initialization and checked against AlarmListener
					// before it is instantiated, so a name that is not a listener is logged and
					// yields null instead of failing the cast.
					Class<?> listenerClass = Class.forName(listenerName, false, BaseAlarmReceiver.class.getClassLoader());
					if (AlarmListener.class.isAssignableFrom(listenerClass)) {
						listener = (AlarmListener) listenerClass.newInstance();
					} else {
						Logger.logError("AlarmReceiver", "Listener class is not an AlarmListener: " + listenerName);
					}
				} catch (ClassNotFoundException e) {
					Logger.logException("AlarmReceiver", "Listener class not found", e);
				} catch (IllegalAccessException e) {
					Logger.logException("AlarmReceiver", "Listener is not public or lacks public constructor", e);
				} catch (InstantiationException e) {
					Logger.logException("AlarmReceiver", "Could not create instance of listener", e);
				}
			} else {
				Logger.logError("AlarmReceiver", "listenerName is null");
			}
		}catch(NoClassDefFoundError error){
			//not a problem
		}
	   return listener;  
	}

	@Override
    public void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		// A null or any other action is handled as an alarm.
		if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Logger.logEvent(LogEvent.DEVICE_BOOT_COMPLETE, "");
			
			// Whenever device reboots, all alarms get cleared. We need to
			// reschedule alarms according to our persisted list
			new AlarmScheduler(context).rescheduleAlarms(true);
		} else {
			AlarmListener listener = createListener(intent.getStringExtra("listenerName")) ;
			
			if(listener!=null){
				SharedPreferences pref = context.getSharedPreferences("com.ralnevan.WakefulIntentService", Context.MODE_PRIVATE); 
				// commit writes synchronously, so the time is stored before the listener runs and
				// later max-age checks see it.
				pref.edit().putLong(listener.getClass().getName()+"_lastAlarm", System.currentTimeMillis()).commit();
					
				Map<String,String> alarmExtra = null;
	
				//The alarm extra is a JSONObject attached as a String extra
				if(intent.hasExtra("alarmExtra")){
					try {
						// If the string is not valid JSON, alarmExtra stays null. A listener with
						// no extras is also called with null.
						JSONObject alarmExtraJO = new JSONObject(intent.getStringExtra("alarmExtra"));
						alarmExtra = new HashMap<String,String>();
						
						Iterator<String> keys = alarmExtraJO.keys();
						while( keys.hasNext() ){
						    String key = keys.next();
						    
						    alarmExtra.put(key, alarmExtraJO.getString(key));
						}
					} catch (JSONException e) {
						Logger.logException("AlarmReceiver", "Error occured while reading alarm extra from the alarm intent.", e);
					}
	            }
			
				listener.onAlarm(context, alarmExtra);
			}
		}
    }

}
