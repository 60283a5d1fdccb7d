package touch;

import android.view.MotionEvent;

/**
 * Copies of the framework's touches, which it may recycle after dispatch.
 */
public final class MotionEvents {
    private MotionEvents() {
    }

    /** A copy of the touch, or null for none. */
    public static TouchEventInfo cloneEvent(MotionEvent event) {
        return event != null ? new TouchEventInfo(event) : null;
    }
}
