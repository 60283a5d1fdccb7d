package app.event2;

import android.util.Pair;

import java.util.List;

import app.tracking.sdk.TrackingSdk;
import app.config.Policy;
import app.event.info.EventInfo;
import app.event.info.SendableEvent;

public interface SessionChannel extends Policy {
    /**
     * Interface fields are implicitly public static final and shared by every implementation.
     */
    static final int MAX_FRAME_SIZE = 1500;

    void configure(boolean stateless, int eventSoftLimit, int sessionAvgDuration);

    boolean requestSession(final String session, TrackingSdk.ResultListener listener);

    /**
     * Takes a response id, not the session string given to requestSession.
     */
    void cancelRequest(String responseId, TrackingSdk.ResultListener listener);

    void send(EventInfo recievedEvent);

    void sendImmediately(EventInfo eventInfo);

    // retrieve the registered events of the current channel session
    List<? extends SendableEvent> drainEvents() throws IllegalStateException;

    Pair<String, List<Integer>> getPageAndViews() throws IllegalStateException;

    // whether the channel is still running
    boolean isActive();
}
