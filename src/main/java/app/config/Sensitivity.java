package app.config;

import android.view.View;

import app.event2.EventAction;
import app.report.payload.DeviceInfo;
import touch.TouchEventInfo;
import touch.TouchEventSource;

/**
 * Follows the user's gestures, so that screenshots are not taken while the screen still moves
 * under a swipe, scroll or zoom.
 */
public class Sensitivity implements TouchEventSource.Listener {
    /** How long a screen keeps moving after a gesture ends, in milliseconds. */
    public static final long SETTLE_MILLIS = 500L;

    public final DeviceInfo deviceInfo;
    public volatile long lastGestureEnd;

    public Sensitivity(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onTouchStart(Object source, TouchEventInfo touch, EventAction action, View rootView) {
    }

    @Override
    public void onTouchEvent(Object source, TouchEventInfo start, TouchEventInfo end, EventAction action, View rootView) {
        if (EventAction.isGesture(action)) {
            lastGestureEnd = System.currentTimeMillis();
        }
    }

    /** True while the screen may still be moving after the last gesture. */
    public boolean isMoving() {
        return System.currentTimeMillis() - lastGestureEnd < SETTLE_MILLIS;
    }
}
