/*
 * Detects user struggle signals on touch and tilt events: dead clicks, unhandled zooms, rage
 * clicks and too many tilts. The constructor builds one listener for each enabled rule and groups
 * them by the trigger type that feeds them, keeping insertion order. Rage-click and tilt listeners
 * read their event deques from the shared TriggerBuffer, so they see what the tracker has
 * recorded. A listener that accepts an event marks it by setting a Config with its EventType on
 * the EventInfo.
 */
package app.capture;

import android.graphics.Rect;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import app.capture.StruggleConfig.StruggleRule;
import app.capture.StruggleManager.StruggleListener;
import app.device.util.Predicate2;
import app.event.info.Config;
import app.event.info.Config.EventType;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.event2.EventAction;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.view.ViewUtils;

public class StruggleHandlers {
    public static final Logger logger = LoggerFactory.getLogger(StruggleManager.class);
    public static final int MAX_PARENT_DEPTH = 5;
    public static final int ZOOM_PARENT_DEPTH = 3;

    public final TriggerBuffer tracker;
    /**
     * Values are LinkedHashSets, so listeners of one trigger type keep the order in which the
     * constructor added them, which is EventType declaration order.
     */
    public final Map<TriggerType, Collection<StruggleListener>> listenersByType = new HashMap<>();

    /**
     * Reads the rule of every EventType value, so configs must hold an entry for each one;
     * disabled rules get no listener.
     */
    public StruggleHandlers(Map<EventType, StruggleRule> configs, TriggerBuffer tracker) {
        this.tracker = tracker;

        Map<EventType, TriggerType> onEvent = StruggleManager.buildTypeMap();

        for (EventType eventType : EventType.values()) {
            StruggleRule struggleConfig = configs.get(eventType);
            if (struggleConfig.enabled) {
                TriggerType triggerType = onEvent.get(eventType);
                if (!listenersByType.containsKey(triggerType)) {
                    listenersByType.put(triggerType, new LinkedHashSet<StruggleListener>());
                }

                StruggleListener listener = createListener(configs, eventType);

                listenersByType.get(onEvent.get(eventType)).add(listener);
            }
        }
    }

    public final StruggleListener createDeadClickListener() {
        return new DeadClickListener();
    }

    public final StruggleListener createZoomListener(Map<EventType, StruggleRule> configs) {
        return new ZoomListener();
    }

    public final StruggleListener createRageClickListener(Map<EventType, StruggleRule> configs) {
        return new RageClickListener(tracker.getQueue(TriggerType.Touch),
                configs.get(EventType.RAGE_CLICK).repeatedActionTrigger,
                configs.get(EventType.RAGE_CLICK).triggerTimeframeMs, configs);
    }

    public final StruggleListener createTooManyTiltsListener(Map<EventType, StruggleRule> configs) {
        return new TooManyTiltsListener(tracker.getQueue(TriggerType.Tilt),
                configs.get(EventType.TOO_MANY_TILTS).repeatedActionTrigger,
                configs.get(EventType.TOO_MANY_TILTS).triggerTimeframeMs);
    }

    public final StruggleListener createListener(Map<EventType, StruggleRule> configs, EventType eventType) {
        switch (eventType) {
            case RAGE_CLICK:
                return createRageClickListener(configs);
            case DEAD_CLICK:
                return createDeadClickListener();
            case ZOOM:
                return createZoomListener(configs);
            case TOO_MANY_TILTS:
                return createTooManyTiltsListener(configs);
            default:
                logger.log('e', "StruggleType not cover %s", eventType.name());
                return null;
        }
    }

    /**
     * Returns null, not an empty collection, for a trigger type that has no enabled listener.
     */
    public Collection<StruggleListener> getListeners(TriggerType triggerType) {
        return listenersByType.containsKey(triggerType)
                ? listenersByType.get(triggerType) : null;
    }

    /**
     * Flags a tap or long press on a button-like view that neither it nor any of its nearest
     * ancestors can handle.
     */
    public class DeadClickListener implements StruggleListener {
        @Override
        public boolean accept(EventInfo eventInfo) {
            // The conditions short-circuit, so the parent view is checked for null before any
            // listener lookups on it.
            boolean accept = isTapOrLongPress(eventInfo.getCategory())
                    && eventInfo.getParentView() != null
                    && shouldHaveClickListener(eventInfo.getParentView())
                    && !eventInfo.getParentView().hasOnClickListeners()
                    && !hasClickedAncestor(eventInfo.getParentView());
            logger.log('d', "DeadClick accept %s", accept);
            return accept;
        }

        @Override
        public void execute(EventInfo eventInfo) {
            logger.log('d', "DeadClick action %s", EventType.DEAD_CLICK);
            // Setting the Config makes later triggers skip this EventInfo, since StruggleManager
            // ignores events that already carry one.
            eventInfo.setConfig(new Config(EventType.DEAD_CLICK, true, null));
        }

        public final boolean isTapOrLongPress(EventAction action) {
            return EventAction.Tap == action || EventAction.LongPress == action;
        }

        /**
         * CompoundButton extends Button, so a CheckBox or Switch is excluded by the second test
         * even though it is a Button.
         */
        public final boolean shouldHaveClickListener(View view) {
            boolean startWithButton = view instanceof Button;
            boolean startWithCompoundButton = view instanceof CompoundButton;
            boolean startWithRadioGroup = view instanceof RadioGroup;
            boolean startWithImageButton = view instanceof ImageButton;
            boolean shouldHaveClickListener = view != null
                    && ((startWithButton && !startWithCompoundButton) || startWithRadioGroup
                    || startWithImageButton || ViewUtils.isPluginButtonView(view));

            logger.log('d', "shouldHaveClickListener %s", shouldHaveClickListener);
            return shouldHaveClickListener;
        }

        @Override
        public TriggerType getType() {
            return TriggerType.Touch;
        }

        /**
         * Walks up at most MAX_PARENT_DEPTH (5) parents; a click listener on the sixth parent or
         * higher does not count.
         */
        public final boolean hasClickedAncestor(View view) {
            for (int i = 0; i < MAX_PARENT_DEPTH; i++) {
                view = ViewUtils.getParentViewGroup(view);
                if (view == null) {
                    return false;
                }
                if (view.hasOnClickListeners()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return "deadClick";
        }
    }

    /**
     * Flags a zoom gesture whose view, or a near ancestor, gives no sign of handling scaling.
     */
    public class ZoomListener implements StruggleListener {
        @Override
        public boolean accept(EventInfo eventInfo) {
            boolean accept = isZoomGesture(eventInfo.getCategory()) && !isZoomTarget(eventInfo.getParentView());
            logger.log('d', "zoom accept %s", accept);
            return accept;
        }

        @Override
        public void execute(EventInfo eventInfo) {
            logger.log('d', "ZOOM action %s", EventType.ZOOM);
            eventInfo.setConfig(new Config(EventType.ZOOM, true, null));
        }

        private boolean isZoomGesture(EventAction action) {
            return EventAction.ZoomIn == action || EventAction.ZoomOut == action;
        }

        @Override
        public TriggerType getType() {
            return TriggerType.Touch;
        }

        /**
         * An ImageView counts as a zoom target only with ScaleType.MATRIX; an ImageView using
         * FIT_CENTER does not.
         */
        public final boolean isZoomTarget(View view) {
            boolean startWithWebView = view instanceof WebView;
            boolean startWithTouchImageView = view instanceof ImageView
                    && ImageView.ScaleType.MATRIX == ((ImageView) view).getScaleType();

            // The ancestor search is limited to ZOOM_PARENT_DEPTH (3) levels and matches views
            // that implement OnScaleGestureListener.
            return startWithWebView
                    || startWithTouchImageView
                    || ViewUtils.getParentViewGroupByCondition(view, ZOOM_PARENT_DEPTH, new ZoomViewFilter()) != null;
        }

        @Override
        public String toString() {
            return "zoom";
        }

        public class ZoomViewFilter implements Predicate2 {
            public boolean isScaleGestureView(View view) {
                return (view instanceof ScaleGestureDetector.OnScaleGestureListener);
            }

            @Override
            public boolean apply(Object object) {
                // The cast throws ClassCastException if an object that is not a View is passed in.
                return isScaleGestureView((View) object);
            }
        }
    }

    /**
     * Counts repeated taps within a time window on the shared touch deque, requiring them to land
     * in roughly the same spot.
     */
    public class RageClickListener extends ViewEventQueue implements StruggleListener {
        private final Map rules;

        public RageClickListener(Deque events, int repeatedActionTrigger, int triggerTimeframeMs,
                          Map<EventType, StruggleRule> configs) {
            super(events, repeatedActionTrigger, triggerTimeframeMs);
            this.rules = configs;
        }

        @Override
        public boolean accept(EventInfo eventInfo) {
            // The base-class accept runs last, only after the target and gesture checks pass.
            return isValidTarget(eventInfo.getParentView())
                    && isTapOrLongPress(eventInfo.getCategory())
                    && super.accept(eventInfo);
        }

        @Override
        public void execute(EventInfo eventInfo) {
            // The flag tells whether the repeat count was reached, and the counter gives how many
            // events were accepted.
            eventInfo.setConfig(new Config(EventType.RAGE_CLICK, isCounterFull(), getAcceptCounter()));
        }

        /**
         * Besides the base-class pruning, drops queued events whose view is gone or no longer
         * VISIBLE, so taps on hidden views are not counted.
         */
        @Override
        public void removeInvalidEvents() {
            super.removeInvalidEvents();

            Deque<ViewEvent> events = this.getEvents();
            if (!events.isEmpty()) {
                Iterator<ViewEvent> iterator = events.iterator();
                while (iterator.hasNext()) {
                    ViewEventQueue.ViewEvent viewEvent = iterator.next();
                    if (viewEvent.getView() == null || viewEvent.getView().getVisibility() != View.VISIBLE) {
                        logger.log('d', "removeInvalidEvents - view not visible ");
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Requires a non-empty deque, since Deque.getLast throws NoSuchElementException otherwise.
         */
        @Override
        public boolean isAcceptedFrame() {
            // All clicks must fall inside the last clicked rect, enlarged by the configured percentage
            Deque<ViewEvent> events = getEvents();
            Rect clickedRect = events.getLast().getRect();
            // The rule's percent is a whole-number percentage; for example, 20 becomes 0.2.
            double percent = ((StruggleRule) rules.get(EventType.RAGE_CLICK)).percent * 0.01;
            // A negative inset grows the rect on every side; a 100 by 50 rect at 20 percent grows
            // by 20 and 10 per side to 140 by 70, and the int cast truncates, so 1.5 becomes 1.
            clickedRect.inset((int)(clickedRect.width() * percent) * -1,
                    (int)(clickedRect.height() * percent) * -1);

            // The last event is also tested against its own enlarged rect, which always contains
            // it.
            for (ViewEvent event : events) {
                if (!clickedRect.contains(event.getRect())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public String toString() {
            return "rageClick" + super.toString();
        }

        private boolean isTapOrLongPress(EventAction action) {
            return EventAction.Tap == action || EventAction.LongPress == action;
        }

        /**
         * A WebView target is excluded, so taps inside web content never count toward a rage
         * click.
         */
        public final boolean isValidTarget(View eventInfo) {
            return eventInfo != null && !(eventInfo instanceof WebView);
        }

        @Override
        public TriggerType getType() {
            return TriggerType.Touch;
        }
    }

    /**
     * Counts tilt events from the shared tilt deque within the configured count and time window.
     */
    public class TooManyTiltsListener extends ViewEventQueue implements StruggleListener {
        public TooManyTiltsListener(Deque events, int repeatedActionTrigger, int triggerTimeframeMs) {
            super(events, repeatedActionTrigger, triggerTimeframeMs);
        }

        @Override
        public TriggerType getType() {
            return TriggerType.Tilt;
        }

        @Override
        public void execute(EventInfo eventInfo) {
            logger.log('d', "Tilt action %s", EventType.TOO_MANY_TILTS);
            eventInfo.setConfig(new Config(EventType.TOO_MANY_TILTS, isCounterFull(), getAcceptCounter()));
        }

        /**
         * Tilts have no position, so no spatial test is applied to the queued events.
         */
        @Override
        public boolean isAcceptedFrame() {
            return true;
        }

        @Override
        public String toString() {
            return "tooManyTilts"
                    .concat("H");
        }
    }
}
