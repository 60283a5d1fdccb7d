package app.capture;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.Iterator;

import app.event.info.EventInfo;

/**
 * A struggle listener that counts repeated actions: the events of its trigger queue that fall
 * within the timeframe and pass the listener's frame test.
 */
public abstract class ViewEventQueue {

    /** One queued action: its view, where the view stood on screen, and when it happened. */
    public static class ViewEvent {
        public final WeakReference<View> view;
        public final Rect rect = new Rect();
        public final long timestamp;

        public ViewEvent(EventInfo event) {
            View target = event.getParentView();
            this.view = new WeakReference<>(target);
            if (target != null) {
                target.getGlobalVisibleRect(rect);
            }
            this.timestamp = event.getLatency() > 0 ? event.getLatency() : System.currentTimeMillis();
        }

        public View getView() {
            return view.get();
        }

        public Rect getRect() {
            return new Rect(rect);
        }

        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public String toString() {
            return "ViewEvent{rect=" + rect + ", timestamp=" + timestamp + '}';
        }
    }

    public final Deque<ViewEvent> events;
    public final int repeatedActionTrigger;
    public final int triggerTimeframeMs;

    public ViewEventQueue(Deque events, int repeatedActionTrigger, int triggerTimeframeMs) {
        this.events = events;
        this.repeatedActionTrigger = repeatedActionTrigger;
        this.triggerTimeframeMs = triggerTimeframeMs;
    }

    /** True when enough recent actions are queued and they stand together. */
    public boolean accept(EventInfo eventInfo) {
        if (events == null) {
            return false;
        }
        removeInvalidEvents();
        return isCounterFull() && isAcceptedFrame();
    }

    /** Drops actions older than the timeframe, counted back from the latest one. */
    public void removeInvalidEvents() {
        if (events == null || events.isEmpty()) {
            return;
        }
        long latest = events.getLast().getTimestamp();
        Iterator<ViewEvent> iterator = events.iterator();
        while (iterator.hasNext()) {
            if (latest - iterator.next().getTimestamp() > triggerTimeframeMs) {
                iterator.remove();
            }
        }
    }

    public abstract boolean isAcceptedFrame();

    public boolean isCounterFull() {
        return events != null && events.size() >= repeatedActionTrigger;
    }

    public Integer getAcceptCounter() {
        return events != null ? events.size() : 0;
    }

    public Deque<ViewEvent> getEvents() {
        return events;
    }

    @Override
    public String toString() {
        return "[" + repeatedActionTrigger + " in " + triggerTimeframeMs + "ms]";
    }
}
