/*
 * Schedules AlarmListener objects with the system AlarmManager and leaves it to subclasses to
 * store which listeners are scheduled and with what extras. scheduleAlarm checks the last firing
 * time that the receiver records in shared preferences and persists the listener through
 * saveAlarm. It then hands the listener a broadcast PendingIntent aimed at AlarmReceiver, so the
 * listener picks the timing. rescheduleAlarms rebuilds each persisted listener by reflection and
 * schedules it again, while cancel drops both the system alarm and the stored entry.
 */
package com.ralnevan.sdk.wi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnevan.sdk.util.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * Responsible for scheduling listeners, it maintains a list of active Alarms in a
 * persistent way.
 */
abstract public class AbstractAlarmScheduler {
   private final Context context;
   private final String logTag;
   
   AbstractAlarmScheduler(Context context,String logTag){
      this.context = context;
      this.logTag = logTag;
   }
        
   /**
    * Build PendingIntent targeting the AlarmReceiver for the given listener
    */
   private PendingIntent buildPendingIntent(AlarmListener listener, Intent intent) {
      intent.setClass(context, AlarmReceiver.class);
      intent.putExtra("listenerName", listener.getClass().getName());
      intent.setPackage(context.getPackageName());
      
      // The request code is the hash of the listener's class name, and extras do not count when
      // intents are matched, so each listener class has one PendingIntent. FLAG_UPDATE_CURRENT
      // swaps its extras on a reschedule, and cancel can match it with an empty Intent.
      return PendingIntent.getBroadcast(context, listener.getClass().getName().hashCode(),
            intent, PendingIntent.FLAG_UPDATE_CURRENT);
   }

   abstract protected Map<String, Map<String, String>> loadScheduledAlarms();

   public void scheduleAlarm(AlarmListener listener, boolean force, Map<String, String> alarmExtra, boolean onBEatClock) {
	   
	   // BaseAlarmReceiver writes the current time under this key when the alarm fires; 0 means
	   // the alarm never fired.
	   long lastAlarm = context.getSharedPreferences("com.ralnevan.WakefulIntentService", Context.MODE_PRIVATE).getLong(listener.getClass().getName()+"_lastAlarm",  0);
	   Logger.logDebug(logTag,"---- Schedule alarm,  listener: "+listener+" , last alarm was at: "+lastAlarm+" , is it force:"+force+" , Max age is: "+listener.getMaxAge(context)+" ----");
	   
      // schedule when never run, forced, or the last alarm is older than the listener's max age
      if (lastAlarm == 0 || force ||
      	 (System.currentTimeMillis()>lastAlarm && (System.currentTimeMillis()-lastAlarm)>listener.getMaxAge(context))) {
      	
	      // Reached when the alarm never fired, is forced, or is older than the max age. For
	      // example, a max age of 3600000 ms and a last alarm 1800000 ms ago skip this block
	      // unless forced. Saving before scheduling lets a reboot restore the alarm.
	      saveAlarm(listener.getClass().getName(), alarmExtra);
	      
	      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	      
	      Intent intent = new Intent();
	      if (alarmExtra != null) {
	         // The extras travel as one JSON string, which the receiver parses back into a map.
	         intent.putExtra("alarmExtra", new JSONObject(alarmExtra).toString());
	      }
	      
	      PendingIntent pi = buildPendingIntent(listener, intent);
	      listener.schedule(context, am, pi, onBEatClock);
      }
   }

   /**
    * Shortcut for scheduling an alarm without extra data
    * @param listener
    */
   public void scheduleAlarmWithoutExtras(AlarmListener listener, boolean force, boolean onBEatClock) {
      scheduleAlarm(listener, force, null, onBEatClock);
   }

   abstract protected void removeAlarm(String listenerName);

   abstract protected void saveAlarm(String listenerName, Map<String, String> alarmExtra);
   
   /**
    * Reschedule all persisted alarms
    */
   public void rescheduleAlarms(boolean onBEatClock) {
      try {
      	
         Map<String, Map<String, String>> listeners = loadScheduledAlarms();
         
         if (listeners != null) {
            for (String listenerName : loadScheduledAlarms().keySet()) {
               // Each persisted name needs a public no-argument constructor. Any reflection
               // failure ends the loop, so later entries are not rescheduled in that call.
               AlarmListener listener = (AlarmListener) Class.forName(listenerName).newInstance();
               if (listener != null) {
                  // The same flag is passed as force and as exact, so with true every listener is
                  // scheduled whatever its last firing time.
                  scheduleAlarm(listener, onBEatClock, listeners.get(listenerName), onBEatClock);
               }
            }
         } else {
            Logger.logError(logTag,"---- Couldn't rescudule alarms (ensure alive). listners list is empty. --");
         }
      } catch (ClassNotFoundException e) {
      	Logger.logException(logTag, "Couldn't rescudule alarms (ensure alive). Listener class not found", e);
         
      } catch (IllegalAccessException e) {
      	Logger.logException(logTag, "Couldn't rescudule alarms (ensure alive). Listener is not public or lacks public constructor", e);
      	
      } catch (InstantiationException e) {
      	Logger.logException(logTag, "Couldn't rescudule alarms (ensure alive). Could not create instance of listener", e);
         
      }
   }

   public void cancel(Context context, AlarmListener listener) {
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      PendingIntent pendingIntent = buildPendingIntent(listener, new Intent());

      alarmManager.cancel(pendingIntent);
      removeAlarm(listener.getClass().getName());
   }

}
