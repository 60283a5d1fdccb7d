/*
 * Runs one sendQueuedEvents pass off the caller's thread with the given extras. The QueueResult is
 * ignored, and exceptions are logged at debug level and dropped, so later attempts depend on the
 * queued trigger.
 */
package co.brivono.geofence.cache;

import android.content.Context;

import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.Map;

class SendEventsThread extends Thread {

    final Context context;
    final Map extra;

    SendEventsThread(final Context context, final Map extra) {
        this.context = context;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            Logger.d("@Location.@IntentService.@Events", "Trying to send location events in a threaded task", "Loc", "Geo");
            // Blocks on the service's lock while a report or another send holds it.
            LocationEventService.sendQueuedEvents(context, extra);
        } catch (Exception e) {
            Logger.d("@Location.@IntentService.@Events", StringDecoder.decryptStringChecked("3158"), e, "Loc", "Geo");
        }
    }
}
