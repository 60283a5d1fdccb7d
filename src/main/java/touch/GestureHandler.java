/*
 * Turns a stream of raw MotionEvents into tap, swipe, long-press and zoom notifications for one
 * view. dispatchEvent feeds each event first to a platform GestureDetector, whose GestureListener
 * reports taps, flings and long presses, then to a ScaleGestureDetector, whose ScaleListener
 * reports a pinch when it ends. The two share the scaling flag: a pinch start sets it, and the
 * next fling is then dropped instead of being reported as a swipe. Every notification carries
 * listener.getView() and events passed through MotionEvents.cloneEvent.
 */
package touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import window.hook.ViewDescriptor;
import app.event2.EventAction;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Detects tap, long press, swipe and pinch zoom gestures and notifies the listeners about them.
 */
public class GestureHandler extends BaseEventDispatcher {
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private static final Logger LOGGER = LoggerFactory.getLogger(GestureHandler.class);
    private ViewDescriptor listener;
    /**
     * Set when a pinch begins and cleared by the next fling, which it then turns into a
     * no-op, or by the first touch of the next gesture, so the release of a pinch is not also
     * reported as a swipe.
     */
    private boolean scaling;

    /**
     * Builds both detectors around this class's own listeners; the scale detector must be a
     * TrackingScaleDetector because ScaleListener casts to it to read the triggering event.
     */
    public GestureHandler(Context context, ViewDescriptor listener) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new TrackingScaleDetector(context);
        this.listener = listener;
    }

    /**
     * Takes detectors built by the caller, so whatever listeners they carry get the callbacks;
     * GestureListener and ScaleListener are attached only by the other constructor.
     */
    public GestureHandler(GestureDetector gestureDetector,
                          ScaleGestureDetector scaleDetector,
                          ViewDescriptor listener) {
        this.gestureDetector = gestureDetector;
        this.scaleDetector = scaleDetector;
        this.listener = listener;
    }

    @Override
    public void dispatchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return;
        }
        // Clearing the flag on every first touch keeps a pinch that produced no fling from
        // suppressing the swipe of a later, unrelated gesture.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaling = false;
        }
        // The gesture detector sees each event before the scale detector, and the boolean results
        // of both are discarded.
        gestureDetector.onTouchEvent(motionEvent);
        scaleDetector.onTouchEvent(motionEvent);
    }

    /**
     * Records each event before the base class processes it, so listener callbacks fired inside
     * super.onTouchEvent can read the event that caused them.
     */
    class TrackingScaleDetector extends ScaleGestureDetector {
        private MotionEvent lastEvent;

        TrackingScaleDetector(Context context) {
            super(context, new ScaleListener());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            lastEvent = event;
            return (super.onTouchEvent(event));
        }

        public MotionEvent getLastEvent() {
            return lastEvent;
        }
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private TouchEventInfo startTarget;
        /**
         * Holds the factor of the latest onScale step only, since getScaleFactor is the span ratio
         * between the current and previous event, not the ratio since the pinch began.
         */
        private float scaleFactor;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (detector == null) {
                LOGGER.log('w', "onScale - detector null aborting...");
                return true;
            }
            scaleFactor = detector.getScaleFactor();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (detector == null) {
                LOGGER.log('w', "onScaleBegin - detector null aborting...");
                return true;
            }
            // getLastEvent here is the event whose processing started the pinch.
            startTarget = MotionEvents.cloneEvent(((TrackingScaleDetector) detector).getLastEvent());
            scaling = true;
            return true;
        }

        // Compares the pointer counts of the start and end events.
        private boolean isSameTarget(TouchEventInfo startTarget, TouchEventInfo endTarget) {
            return startTarget.getPointerCount() == endTarget.getPointerCount();
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (detector == null) {
                LOGGER.log('w', "onScaleEnd - detector null aborting...");
                return;
            }

            // startTarget is moved to a local and cleared before any early return, so the next
            // pinch never sees this one's start.
            TouchEventInfo needToCheckTarget = startTarget;
            TouchEventInfo endTarget = MotionEvents.cloneEvent(((TrackingScaleDetector) detector).getLastEvent());

            startTarget = null;

            // When the end event has a different pointer count from the start event nothing is
            // reported, and scaleFactor keeps its value because the reset below is skipped.
            if (!isSameTarget(needToCheckTarget, endTarget)) {
                return;
            }

            // Only a last step that widened the span counts as ZoomIn; e.g. a final step from span
            // 200 to 210 gives 1.05 and ZoomIn, while exactly 1, or 0 when no onScale ran, falls
            // to ZoomOut.
            if (scaleFactor > 1) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.log('d', "Zoom In Detected at %d", System.currentTimeMillis());
                }
                notifyListenersWithPrevious(
                        needToCheckTarget,
                        endTarget,
                        EventAction.ZoomIn,
                        listener.getView()
                );
            } else {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.log('d', "Zoom Out Detected at %d", System.currentTimeMillis());
                }
                notifyListenersWithPrevious(
                        needToCheckTarget,
                        endTarget,
                        EventAction.ZoomOut,
                        listener.getView()
                );
            }
            scaleFactor = 0f;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (motionEvent == null) {
                LOGGER.log('w', "Tap event contain null motion event aborting...");
                return true;
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.log('i',
                        "event of type %s recognized by event Detector %d",
                        "tap", hashCode());
            }
            // GestureDetector calls this on the lift of a single finger that did not become a
            // scroll or long press.
            notifyListeners((MotionEvents.cloneEvent(motionEvent)), EventAction.Tap, listener.getView());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null || e2 == null) {
                LOGGER.log('w', "motion events object are null ignoring event...");
                return true;
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.log('i', "Swipe started at (%f, %f) velocityX : %f velocityY : %f",
                        e1.getX(), e1.getY(), velocityX, velocityY);
            }

            // A fling arriving while a pinch is flagged is dropped and clears the flag, so at most
            // one fling per pinch is suppressed.
            if (scaling) {
                LOGGER.log('d', "NOT SWIPE - PINCH OR ZOOM !!!");
                scaling = false;
                return true;
            }

            // e1 is the down event that began the gesture and e2 the event that ended the fling;
            // they are passed in that order.
            notifyListenersWithPrevious(
                    MotionEvents.cloneEvent(e1),
                    MotionEvents.cloneEvent(e2),
                    EventAction.Swipe,
                    listener.getView()
            );
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (e == null) {
                LOGGER.log('w', "Long press event contain null motion event aborting...");
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.log('i', "Long press");
            }
            // GestureDetector calls this once the finger has stayed down without moving past its
            // long-press timeout, before the lift.
            notifyListeners(MotionEvents.cloneEvent(e), EventAction.LongPress, listener.getView());
        }
    }
}
