package app.event2;

import android.util.Pair;

import java.util.List;

import glassbox.sdk.SessionSdk;
import app.config.Policy;
import app.event.info.EventInfo;
import app.event.info.SendableEvent;

public interface SessionChannel extends Policy {
    /**
     * Interface fields are implicitly public static final and shared by every implementation.
     */
    static final int MAX_FRAME_SIZE = 1500;

    default void configure(boolean stateless, int eventSoftLimit, int sessionAvgDuration) {
        updateResultForDispatch(stateless, eventSoftLimit, sessionAvgDuration);
    }

    default boolean requestSession(final String session, SessionSdk.ResultCallback listener) {
        return processEvents(session, listener);
    }

    /**
     * Takes a response id, not the session string given to requestSession.
     */
    default void cancelRequest(String responseId, SessionSdk.ResultCallback listener) {
        flushEvents(responseId, listener);
    }

    default void send(EventInfo recievedEvent) {
        addEvent(recievedEvent);
    }

    default void sendImmediately(EventInfo eventInfo) {
        onAppTerminate(eventInfo);
    }

    // retrieve the registered events of the current channel session
    default List<? extends SendableEvent> drainEvents() throws IllegalStateException {
        return nextEventsBulk();
    }

    default Pair<String, List<Integer>> getPageAndViews() throws IllegalStateException {
        return nextEventsBulkWithIds();
    }

    // whether the channel is still running
    default boolean isActive() {
        return true;
    }

    /** Queues an event for the next batch. */
    void addEvent(EventInfo eventInfo);

    /** Saves what is queued, with the crash event, when the application ends. */
    void onAppTerminate(EventInfo crashEventInfo);

    /** The next batch to upload; its result must be given before the next one. */
    List<? extends SendableEvent> nextEventsBulk() throws IllegalStateException;

    Pair<String, List<Integer>> nextEventsBulkWithIds() throws IllegalStateException;

    /** The upload's result for the batch last handed out. */
    void updateResultForDispatch(boolean dispatched, int handledEvents, int avgSize);

    /** Uploads every queued event now, on the calling thread. */
    boolean processEvents(String cacheKey, SessionSdk.ResultCallback callback);

    /** Uploads every queued event on the scheduler. */
    void flushEvents(String cacheKey, SessionSdk.ResultCallback callback);

    default void record(EventInfo eventInfo) {
        addEvent(eventInfo);
    }

    default void report(EventInfo crashEventInfo) {
        onAppTerminate(crashEventInfo);
    }

    default List<? extends SendableEvent> getPendingEvents() throws IllegalStateException {
        return nextEventsBulk();
    }

    default Pair<String, List<Integer>> getPendingServiceEvents() throws IllegalStateException {
        return nextEventsBulkWithIds();
    }

    default void completeDispatch(boolean dispatched, int handledEvents, int avgSize) {
        updateResultForDispatch(dispatched, handledEvents, avgSize);
    }
}
