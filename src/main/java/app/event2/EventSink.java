package app.event2;

/**
 * Carries the agent's tracking events to the one listener registered for each type. dispatch is
 * the call; the other names send the same way.
 */
public interface EventSink {

    enum EventType {
        ActivityLoaded, Background, Custom, Debug, DialogPopup, DomBlob, Error, PageUnload, PayLoad,
        StartScreenName, Stats, ViewFocusedChanged, WebViewEvent
    }

    interface EventListener {
        void onEvent(TrackingEvent event);
    }

    void addListener(EventType type, EventListener listener);

    void dispatch(EventType type, TrackingEvent event);

    default void send(EventType type, TrackingEvent event) {
        dispatch(type, event);
    }

    default void post(EventType type, TrackingEvent event) {
        dispatch(type, event);
    }

    default void publish(EventType type, TrackingEvent event) {
        dispatch(type, event);
    }

    default void record(EventType type, TrackingEvent event) {
        dispatch(type, event);
    }

    default void report(EventType type, TrackingEvent event) {
        dispatch(type, event);
    }

    default void sendEvent(EventType type, TrackingEvent event) {
        dispatch(type, event);
    }

    default void submit(EventType type, TrackingEvent event) {
        dispatch(type, event);
    }
}
