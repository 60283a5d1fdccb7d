/*
 * Runnable that turns an EventBuilder into an AnalyticsEvent and broadcasts it as an intent
 * through EventDispatcher. Event construction, including its lookups, happens on whichever thread
 * runs this task.
 */
package analytics.events2;

import android.content.Context;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import brinoria.r960c017c.m21339b33.k95b3d496.core.EventDispatcher;
import analytics.events2.CalendarUtils.EventBuilder;

class EventBroadcastTask implements Runnable {
    final Context context;
    final EventBuilder event;

    EventBroadcastTask(Context context, EventBuilder event) {
        this.context = context;
        this.event = event;
    }

    @Override
    public void run() {
        if (context == null) {
            Logger.e("FRESHCHAT_WARNING", "context cannot be null while broadcasting event.");
            return;
        }
        // Any exception from building or broadcasting is logged and swallowed, so a failing event
        // never propagates out of run().
        try {
            AnalyticsEvent e = event.toEvent();
            EventDispatcher.broadcast(context, CalendarUtils.toBroadcastIntent(e));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
