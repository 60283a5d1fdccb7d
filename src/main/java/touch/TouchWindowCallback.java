/*
 * Wraps an activity window's callback to watch touch, key, focus, panel and detach calls, and each
 * watched override passes the call on through WindowCallbackDelegate afterwards. Each watched call
 * is first checked for being a repeat, counted in the EventCounter as genuine or repeated, and
 * only a genuine one is acted on: touches go to the TouchEventSource, Back and Menu presses to key
 * listeners, and focus, panel and detach changes to lifecycle listeners. Touch repeats are spotted
 * by comparing with the last touch seen by any instance, the other calls by how many frames of
 * this class are on the stack. Failures in this work are logged and do not stop the delegate call.
 */
package touch;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import agent.config.Listeners.ObjectChangeListener;
import agent.config.Listeners.ObjectStateListener;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.device.util.StackTraces;

public class TouchWindowCallback extends WindowCallbackDelegate {

    /**
     * Method names used as the first half of EventCounter keys; e.g. dispatchTouchEvent with
     * GENUINE_EVENTS gives dispatchTouchEvent_genuineEvents.
     */
    private static final String EVENT_DISPATCH_TOUCH = "dispatchTouchEvent";
    private static final String EVENT_WINDOW_FOCUS = "onWindowFocusChanged";
    private static final String EVENT_PREPARE_PANEL = "onPreparePanel";
    private static final String EVENT_DISPATCH_KEY = "dispatchKeyEvent";
    private static final String EVENT_DETACHED = "onDetachedFromWindow";

    private static final String REPEATED_EVENTS = "repeatedEvents";
    private static final String GENUINE_EVENTS = "genuineEvents";

    /**
     * Lifecycle listeners, told of focus, panel and detach changes; keyListeners receive Back and
     * Menu presses.
     */
    private final List<ObjectChangeListener> listeners = new ArrayList<ObjectChangeListener>();
    private final List<ObjectStateListener> keyListeners = new ArrayList<ObjectStateListener>();

    private final String activityName;

    private static final Logger LOGGER2 =
            LoggerFactory.getLogger(TouchWindowCallback.class);
    private final EventCounter recorder;
    private final int windowId;
    private final TouchEventSource touchDetector;
    private final KeyEventFilter keyFilter;

    //START: assumption is that we don't have two events with the same eventTime, the x and same y
    private static float lastY;
    /**
     * Being static, these last-touch values are shared by every instance, so an outer and an inner
     * TouchWindowCallback handling the same event compare against one record; resetState zeroes
     * them.
     */
    private static float lastX;
    private static int lastAction;
    private static long lastEventTime;
    //END

    public TouchWindowCallback(final Window.Callback delegate,
                               final TouchEventSource eventDetector,
                               final String activityName,
                               final int windowId,
                               final EventCounter recorder) {
        super(delegate);
        // A null detector fails at construction rather than on the first touch; the other
        // arguments are stored unchecked.
        if (null == eventDetector) {
            throw (new NullPointerException("TouchEventDetector can't be null"));
        }
        this.windowId = windowId;
        this.touchDetector = eventDetector;
        this.keyFilter = new KeyEventFilter();
        this.activityName = activityName;
        this.recorder = recorder;
        LOGGER2.log('d', "Create window callback for a window associated with Activity %s", activityName);
    }

    /**
     * After this the next touch on any instance is compared with time 0 at (0, 0) and action 0.
     */
    public static void resetState() {
        lastY = 0;
        lastX = 0;
        lastAction = 0;
        lastEventTime = 0;
    }

    /**
     * Counts a tracked method call as a genuine or a repeated event.
     */
    private void recordEvent(final String methodName, final boolean isNew) {
        final String event = (isNew ? GENUINE_EVENTS : REPEATED_EVENTS);
        // Counts are keyed by activity name, so each activity keeps its own genuine and repeated
        // totals per method.
        recorder.increment(activityName, methodName + "_" + event);
    }

    public int getWindowId() {
        return (windowId);
    }

    /**
     * Reached only from a genuine onDetachedFromWindow, calling onRemoved on each lifecycle
     * listener.
     */
    private void notifyDetached() {
        for (final ObjectChangeListener l : this.listeners) {

            l.onRemoved(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        try {

            LOGGER2.log('d', "dispatchKeyEvent keyEvent = %s  this.hash() = %s", event.getEventTime(), this.hashCode());

            //we check if we have duplicates here.

            final int dups = StackTraces.countClassFrames(TouchWindowCallback.class.getName());

            // dups is what StackTraces.countClassFrames reports for this class name; 1 or less is
            // taken as the outermost TouchWindowCallback on the stack, while a nested one, such as
            // a second instance reached through super.dispatchKeyEvent, only counts the call as
            // repeated.
            if (dups <= 1) {
                LOGGER2.log('d', "dispatchKeyEvent not duplicate!! keyEvent = %s  this.hash() = %s", event.getEventTime(), this.hashCode());

                recordEvent(EVENT_DISPATCH_KEY, true);

                // The filter passes only the down action of Back or Menu, so a press and its
                // release give one listener call.
                if (keyFilter.isBackOrMenuPress(event)) {
                    dispatchKeyCode(event.getKeyCode());
                }
            }
            else
            {
                recordEvent(EVENT_DISPATCH_KEY, false);
            }
        } catch (final Throwable t) {
            LOGGER2.log('e', "failed to dispatchKeyEvent", t);
        }
        // Runs outside the try block, so the app receives the key event whether tracking
        // succeeded, was skipped as a repeat, or threw.
        return (super.dispatchKeyEvent(event));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        try {
            LOGGER2.log('d', "dispatchTouchEvent motionEvent EventTime = %s this.hash() =  %s", motionEvent.getEventTime(), this.hashCode());

            //if it's the same event time, position and action as the prev event we have a duplicate

            if (!((lastEventTime == motionEvent.getEventTime()) &&
                    (motionEvent.getX() == lastX) &&
                    (motionEvent.getY() == lastY) &&
                    (motionEvent.getAction() == lastAction)
            )) {
                // A touch counts as new unless time, x, y and raw action, pointer index bits
                // included, all exactly equal the last record; e.g. one event reaching two nested
                // instances updates the record in the outer one first and is counted repeated in
                // the inner one, so only one detector sees it.
                recordEvent(EVENT_DISPATCH_TOUCH, true);
                lastEventTime = motionEvent.getEventTime();
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                lastAction = motionEvent.getAction();

                LOGGER2.log('d', "dispatchTouchEvent not duplicate!! motionEvent EventTime = %s this.hash() =  %s", motionEvent.getEventTime(), this.hashCode());

                this.touchDetector.dispatchEvent(motionEvent);
            }
            else
            {
                recordEvent(EVENT_DISPATCH_TOUCH, false);
            }
        } catch (final Throwable t) {
            LOGGER2.log('e', "failed to handle touch event", t);
        }

        // Repeated and failing touches still reach the delegate; only the detector call depends on
        // the check.
        return (super.dispatchTouchEvent(motionEvent));
    }


    /**
     * Focus gain reaches each lifecycle listener through onChanged.
     */
    private void notifyFocusGained() {
        for (final ObjectChangeListener l : this.listeners) {
            l.onChanged(this);
        }
    }

    /**
     * Calls onAdded on each lifecycle listener; used both for focus loss and for every genuine
     * onPreparePanel.
     */
    private void notifyFocusLost() {
        for (final ObjectChangeListener l : this.listeners) {
            l.onAdded(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {

        try {

            LOGGER2.log('d', "onDetachedFromWindow  this.hash() = %s", this.hashCode());

            //we check if we have duplicates here.

            final int dups = StackTraces.countClassFrames(TouchWindowCallback.class.getName());

            if (dups <= 1)
            {
                LOGGER2.log('d', "onDetachedFromWindow not duplicate!!  this.hash() = %s", this.hashCode());

                recordEvent(EVENT_DETACHED, true);
                this.notifyDetached();
            }
            else
            {
                recordEvent(EVENT_DETACHED, false);
            }
        } catch (final Throwable t) {
            LOGGER2.log('e', "failed to onDetachedFromWindow", t);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        try {
            LOGGER2.log('d', "onPreparePanel view = %s  menu = %s this.hash() = %s", view, menu, this.hashCode());

            //we check if we have duplicates here.

            final int dups = StackTraces.countClassFrames(TouchWindowCallback.class.getName());

            if (dups <= 1)
            {

                LOGGER2.log('d', "onPreparePanel not duplicate!! view = %s  menu = %s this.hash() = %s", view, menu, this.hashCode());

                recordEvent(EVENT_PREPARE_PANEL, true);
                // A genuine panel preparation gives listeners the same onAdded call as a focus
                // loss.
                this.notifyFocusLost();
            }
            else
            {
                recordEvent(EVENT_PREPARE_PANEL, false);
            }
        } catch (final Throwable t) {
            LOGGER2.log('e', "failed to handle prepare panel", t);
        }
        return (super.onPreparePanel(featureId, view, menu));
    }

    @Override
    public void onWindowFocusChanged(boolean b) {

        try {
            LOGGER2.log('d', "onWindowFocusChanged b = %s this.hash() = %s", b, this.hashCode());

            //we check if we have duplicates here.

            final int dups = StackTraces.countClassFrames(TouchWindowCallback.class.getName());

            if (dups <= 1) {

                LOGGER2.log('d', "onWindowFocusChanged not duplicate!! b = %s this.hash() = %s", b, this.hashCode());

                recordEvent(EVENT_WINDOW_FOCUS, true);

                // Window lost focus
                if (!b) {
                    LOGGER2.log('d', "Window lost focus");
                    this.notifyFocusLost();
                } else {
                    LOGGER2.log('d', "Window gained focus");
                    this.notifyFocusGained();
                }
            }
            else
            {
                recordEvent(EVENT_WINDOW_FOCUS, false);
            }
        } catch (final Throwable t) {
            LOGGER2.log('e', "failed to handle focus lost", t);
        }

        super.onWindowFocusChanged(b);
    }

    /**
     * Maps Menu to onObjectResumed and Back to onObjectPaused for each key listener in the order
     * added; any other code calls nothing.
     */
    private void dispatchKeyCode(int keyCode) {
        for (final ObjectStateListener l : this.keyListeners) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    l.onObjectResumed(this);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    l.onObjectPaused(this);
                    break;
                default:
            }
        }
    }

    /**
     * Null is ignored, duplicates are kept so a listener added twice is called twice, and nothing
     * here removes one.
     */
    public void addKeyListener(final ObjectStateListener listener) {
        if (null != listener) {
            this.keyListeners.add(listener);
        }
    }

    public void addLifecycleListener(final ObjectChangeListener listener) {
        if (null != listener) {
            this.listeners.add(listener);
        }
    }

    private static class KeyEventFilter {

        public boolean isBackOrMenuPress(KeyEvent keyEvent) {
            return (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                    (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode() ||
                            KeyEvent.KEYCODE_MENU == keyEvent.getKeyCode()));
        }
    }
}
