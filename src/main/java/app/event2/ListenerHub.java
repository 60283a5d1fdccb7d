/*
 * Routes tracking events to at most one listener per event type. addListener replaces any listener
 * already registered for that type, dispatch stamps the type on the event before looking up its
 * listener and drops it silently when none is registered, and onReset removes every registration.
 */
package app.event2;

import java.util.HashMap;
import java.util.Map;

import agent.config.Listeners;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class ListenerHub implements EventSink, Listeners.ActivityEventListener2 {
    public Map<EventSink.EventType, EventSink.EventListener> listeners = new HashMap<EventSink.EventType, EventSink.EventListener>();

    @Override
    public void addListener(EventType type, EventListener listener) {
        listeners.put(type, listener);
    }

    @Override
    public void onRegistryChanged(ServiceRegistry registry) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onReset() {
        listeners.clear();
    }

    @Override
    public void dispatch(EventType type, TrackingEvent event) {
        final EventListener listener = listeners.get(type);
        event.setEventType(type);

        if(listener != null) {
            listener.onEvent(event);
        }
    }

}
