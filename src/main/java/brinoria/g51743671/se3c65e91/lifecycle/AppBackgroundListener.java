/*
 * Sends an AppBackground event to the event sink each time onObjectDestroyed runs, until onReset
 * turns the flag off; the other callbacks do nothing.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

import agent.config.Listeners;
import app.event2.EventSink;
import app.event2.TrackingEvent;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class AppBackgroundListener implements Listeners.ObjectEventListener, Listeners.ActivityEventListener2 {

    public final EventSink eventSink;
    /**
     * Cleared by onReset and never set again here, which stops all later AppBackground events.
     */
    public boolean backgroundEnabled = true;

    public AppBackgroundListener(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    public void onObjectCreated(Object obj) {

    }

    @Override
    public void onObjectDestroyed(Object obj) {
        if (backgroundEnabled) {
            TrackingEvent event = new TrackingEvent("AppBackground");
            eventSink.dispatch(EventSink.EventType.Background, event);
        }
    }

    @Override
    public void onReset() {
        backgroundEnabled = false;
    }

    @Override
    public void onEvent(ServiceRegistry registry) {

    }

    @Override
    public void onDestroy() {

    }
}
