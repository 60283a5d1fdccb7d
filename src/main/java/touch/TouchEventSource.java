package touch;

import android.view.MotionEvent;
import android.view.View;

import app.event2.EventAction;

/**
 * Turns a window's touches into gestures for its listeners.
 */
public interface TouchEventSource {

    /** Told of each gesture: one touch, or a start and an end. */
    interface Listener {
        void onTouchStart(Object source, TouchEventInfo touch, EventAction action, View rootView);

        void onTouchEvent(Object source, TouchEventInfo start, TouchEventInfo end, EventAction action, View rootView);
    }

    void dispatchEvent(MotionEvent motionEvent);

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
