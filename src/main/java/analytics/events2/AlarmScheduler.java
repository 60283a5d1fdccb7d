/*
 * Requests a schedule from the server at most once until alarms are cancelled. register returns
 * early while the shared scheduled flag is true; otherwise it sends a ScheduleRequest through
 * ApiClient, and ScheduleCallback sets the flag on success. cancelAlarms2 cancels the receiver's
 * alarm and clears the flag, so the next register call sends a request again.
 */
package analytics.events2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import brinoria.r960c017c.m21339b33.k95b3d496.receiver.AlarmReceiver;
import brinoria.r960c017c.m21339b33.k95b3d496.service.ApiClient;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ScheduleRequest;

public class AlarmScheduler {

    static AtomicBoolean scheduled = new AtomicBoolean(false);

    public static void register(Context context) {
        if (scheduled.get()) {
            return;
        }
        try {
            ApiClient.execute(context, new ScheduleRequest(), new ScheduleCallback());
        } catch (Exception e) {
            // Failures are only logged and the flag keeps its value, so a later register call
            // retries.
            ErrorLogger.log(e);
        }
    }

    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and a plain receiver intent give equal intents on every call, so
        // cancelAlarms2 matches an alarm set with one; FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void cancelAlarms2(Context context) {
        Log.d("FRESHCHAT", "cancelAlarms() called");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent = createPendingIntent(context);
        alarmManager.cancel(intent);
        AlarmScheduler.scheduled.set(false);
    }
}
