/*
 * Receives frame events; the start and end hooks default to forwarding to the two onFrame
 * variants.
 */
package agent.config;

import app.event.info.EventInfo;

public interface FrameListener {

    void onFrame(EventInfo window);

    void onFrame(EventInfo info, long time);

    default void onEventStart(EventInfo info) {
        onFrame(info);
    }

    default void onEventEnd(EventInfo info, long time) {
        onFrame(info, time);
    }

}
