package touch;

import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.event2.EventAction;

/**
 * A touch source that passes each gesture it finds to its listeners.
 */
public abstract class BaseEventDispatcher implements TouchEventSource {

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(TouchEventInfo touch, EventAction action, View rootView) {
        for (Listener listener : listeners) {
            listener.onTouchStart(this, touch, action, rootView);
        }
    }

    public void notifyListenersWithPrevious(TouchEventInfo start, TouchEventInfo end, EventAction action, View rootView) {
        for (Listener listener : listeners) {
            listener.onTouchEvent(this, start, end, action, rootView);
        }
    }
}
