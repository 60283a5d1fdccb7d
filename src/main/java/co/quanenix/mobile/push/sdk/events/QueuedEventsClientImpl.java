package co.quanenix.mobile.push.sdk.events;

import android.content.Context;

import co.dortatix.sdk.core.Logger;
import co.quanenix.mobile.sdk.core.api.event.Event2;
import co.quanenix.mobile.sdk.core.api.event.EventSender;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Queues the app's events in the SDK's database; a forced event sends every queued event to the
 * server at once, otherwise they go with the next send.
 */
public class QueuedEventsClientImpl implements EventSender {

    private static final Executor SENDER = Executors.newSingleThreadExecutor();

    @Override
    public void sendEvent(Context context, Event2 event) {
        sendEvent(context, event, false);
    }

    @Override
    public void sendEvent(final Context context, final Event2 event, final boolean force) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("QueuedEventsClient", "Queueing event " + event + (force ? " and sending all" : ""), "Evt");
                EventManager.addEvent(context, event, force);
            }
        });
    }
}
