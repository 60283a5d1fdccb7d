package app.event2;

/**
 * What a user or the app did, carried by each event as its category.
 */
public enum EventAction {
    Activity, Alert, Back, Background, LongPress, NonNative, PageUnload, Scroll, SetText, Swipe, Tap, Tilt,
    UnHandledException, ZoomIn, ZoomOut;

    /** The name the reports give the action. */
    public final String label = name();

    /** Moves of the screen's content: swipes, scrolls, zooms and tilts. */
    public static boolean isGesture(EventAction action) {
        return isTouchAction(action) || Tilt == action;
    }

    /** Touches that move over the screen, which screenshots follow only when set to. */
    public static boolean isTouchAction(EventAction action) {
        return Swipe == action || Scroll == action || ZoomIn == action || ZoomOut == action;
    }

    /** Touches on one point, which the clickmap records. */
    public static boolean isClickmapAction(EventAction action) {
        return Tap == action || LongPress == action;
    }
}
