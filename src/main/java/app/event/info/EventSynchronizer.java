/*
 * Holds captured events in a native and a hybrid deque, chosen by the lowest bit of getRotation(),
 * and removeAll drains them into a caller's buffer ordered by latency. Before a hybrid gesture is
 * emitted it is paired with the queued native event of matching action that is nearest in latency,
 * and it takes over that event's timing and targets. add also keeps session state: eligible events
 * restart sessionStartTime and mark the session active, restartIfExpired ends the session after
 * inactivityMinutes, and onResult reloads both settings from Config. addAll runs a drain and then
 * empties both queues.
 */
package app.event.info;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.Config;
import app.config.Policy;
import app.event2.EventAction;
import app.event2.EventType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import agent.config.ValueSource;
import app.report.payload.ViewEvent;
import webview.delegate.DomEvent;

public class EventSynchronizer implements EventQueue, Policy, ValueSource {
    public static final int DEFAULT_EVENT_OVERHEAD_BYTES = 1400; // bytes per event
    public static final String SESSION_INACTIVITY_KEY = "sessionInactivityTimeInMins";
    public static final String SESSION_ACTIVATION_KEY = "sessionActivationEnabled";
    public static final boolean DEFAULT_ACTIVATION_ENABLED = true;
    public static final int SET_TEXT_WINDOW_MS = 500;
    public final List<EventInfo> matches = new ArrayList<EventInfo>();
    public boolean activationEnabled = DEFAULT_ACTIVATION_ENABLED;
    public static final Logger LOG = LoggerFactory.getLogger(EventSynchronizer.class);
    public long sessionStartTime = System.currentTimeMillis();
    public int inactivityMinutes = DEFAULT_INACTIVITY_MINUTES;
    public final BlockingDeque<EventInfo> nativeEvents = new LinkedBlockingDeque<EventInfo>();
    public final BlockingDeque<EventInfo> hybridEvents = new LinkedBlockingDeque<EventInfo>();
    public final AtomicBoolean sessionActive = new AtomicBoolean(false);
    public static int DEFAULT_INACTIVITY_MINUTES = 20;
    public static final Collection<EventType> ELIGIBLE_CATEGORIES =
            new HashSet<EventType>(Arrays.asList(
                    EventType.clickMap, EventType.userEvent,
                    EventType.domEvent, EventType.crashReport,
                    EventType.deviceStats
            ));
    public static final Set<EventAction> EXCLUDED_TYPES =
            new HashSet<EventAction>(Arrays.asList(
                    EventAction.Background, EventAction.Tilt, EventAction.PageUnload,
                    EventAction.Activity, EventAction.Back, EventAction.Alert,
                    EventAction.UnHandledException
            ));
    /**
     * Orders events by ascending getLatency(), which this class treats as each event's start time;
     * the asserts run only when JVM assertions are enabled.
     */
    public static final Comparator<EventInfo> START_TIME_COMPARATOR = new Comparator<EventInfo>() {
        @Override
        public int compare(EventInfo eventInfo, EventInfo eventInfo1) {
            return compareStartTimes(eventInfo, eventInfo1);
        }

        protected int compareStartTimes(EventInfo event, EventInfo event1) {
            assert event != null;
            assert event1 != null;
            return Long.compare(event.getLatency(), event1.getLatency());
        }
    };

    @Override
    public boolean isSessionActive() {
        return sessionActive.get();
    }

    /**
     * Because && binds tighter than ||, this is true for every event when activation is disabled;
     * otherwise it is true only for an eligible getType() whose getCategory() is not excluded,
     * e.g. a clickMap Tap activates but a clickMap Back does not.
     */
    public final boolean shouldActivateSession(EventInfo event) {
        return !activationEnabled || ELIGIBLE_CATEGORIES.contains(event.getType())
                && !EXCLUDED_TYPES.contains(event.getCategory());
    }

    public final boolean isHybridPending(EventInfo event) {
        // Both bits of mask 6 must be set and the action must be a gesture; the fill step in
        // removeAll holds such native events back for a hybrid match.
        return (event.getRotation() & 6) == 6
                && EventAction.isGesture(event.getCategory());
    }

    public final boolean isNavigationEvent(EventInfo event) {
        EventAction category = event.getCategory();
        return EventAction.isGesture(category) || EventAction.Back == category;
    }

    /**
     * Uses the shared matches list as scratch space and leaves it empty on return. Among the
     * native events whose action passes matchesType and whose latency is non-negative, it picks
     * the one nearest in latency. Example: a hybrid event at 1000 and natives at 900 and 1080 give
     * differences of 100 and 80, so 1080 wins. On a tie the earlier one in queue order stays,
     * because the comparison is strict.
     */
    public final EventInfo findNativeMatch(EventInfo event) {
        final EventAction hybridType = event.getCategory();
        // Without a start time no match is attempted.
        if (event.getLatency() < 0) {
            LOG.log('w', "No start time for hybrid event %s, can't look for matching native event", event);
            return null;
        }
        final long hybridStartTime = event.getLatency();
        for (EventInfo nativeEvent : nativeEvents) {
            if (!matchesType(hybridType, nativeEvent.getCategory())) {continue;}
            if (nativeEvent.getLatency() < 0) {
                LOG.log('w', "No start time for native event %s, can't be used for matching to hybrid event", nativeEvent);
            } else {
                matches.add(nativeEvent);
            }
        }
        if (matches.isEmpty()) {return null;}
        EventInfo best = matches.get(0);
        for (int i = 1; i < matches.size(); i++) {
            EventInfo nativeEvent = matches.get(i);
            if (Math.abs(hybridStartTime - nativeEvent.getLatency())
                    < Math.abs(hybridStartTime - best.getLatency())) {
                best = nativeEvent;
            }
        }
        matches.clear();
        return best;
    }

    /**
     * A ViewEvent click info is rebuilt so that it points at dst and its new category. The
     * completed flag is only ever set, never cleared, and a callback that moves also marks dst as
     * handled.
     */
    public final void copyEventData(EventInfo src, EventInfo dst, boolean copyCallback) {
        dst.setLatency(src.getLatency());
        dst.setCategory(src.getCategory());
        dst.setSourceTarget(src.getSourceTarget());
        dst.setTargetRef(src.getTargetRef());
        if (dst.getClickInfo() instanceof ViewEvent) {
            dst.setClickInfo(ViewEvent.toBuilder((ViewEvent) dst.getClickInfo())
                    .setCategory(dst.getCategory())
                    .setTarget(dst)
                    .setEvent(dst)
                    .build());
        }
        if (src.getCompleted()) {dst.markCompleted();}
        if (copyCallback && src.getCallback() != null) {
            dst.setCallback(src.getCallback());
            dst.markHandled();
        }
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public BlockingDeque<EventInfo> getNativeEvents() {
        return nativeEvents;
    }

    public int getInactivityMinutes() {
        return inactivityMinutes;
    }

    public final boolean hasNoEvents() {
        return nativeEvents.isEmpty() && hybridEvents.isEmpty();
    }

    /**
     * True when the hybrid queue is empty and the native queue is not, which selects the first
     * branch of removeAll.
     */
    public final boolean hasOnlyHybridEvents() {
        return hybridEvents.isEmpty() && !nativeEvents.isEmpty();
    }

    /**
     * With the default 20 minutes, the session counts as expired once 1,200,000 ms have passed
     * since sessionStartTime.
     */
    public boolean isSessionExpired() {
        return System.currentTimeMillis() - getSessionStartTime() >=
                TimeUnit.MINUTES.toMillis(inactivityMinutes);
    }

    public final int readInactivityTime(Config config) {
        int newInactivity = config.getValue(SESSION_INACTIVITY_KEY, DEFAULT_INACTIVITY_MINUTES);
        if (newInactivity <= 0) {
            LOG.log('d', "invalid value %d returning default value %d", newInactivity, DEFAULT_INACTIVITY_MINUTES);
            newInactivity = DEFAULT_INACTIVITY_MINUTES;
        }
        return newInactivity;
    }

    /**
     * Estimated bytes are the callback size plus the fixed overhead, e.g. a 600-byte callback
     * gives 2000 and an event without one gives 1400.
     */
    public static int estimateSize(EventInfo event) {
        final VisualPayload callback = event.getCallback();
        int size = callback != null ? callback.getSize() : 0;
        return size + DEFAULT_EVENT_OVERHEAD_BYTES;
    }

    public int sumSizes(BlockingDeque<EventInfo> queue) {
        int total = 0;
        for (EventInfo event : queue) {total += estimateSize(event);}
        return total;
    }

    @Override
    public int size() {
        // Returns estimated bytes across both queues, while capacity returns the event count.
        return sumSizes(hybridEvents) + sumSizes(nativeEvents);
    }

    /**
     * Each SetText is taken out and, walking back, is given a latency 10 ms before the first
     * navigation event that it follows within SET_TEXT_WINDOW_MS. Example: a Tap at 1000 and a
     * SetText at 1300 give 1300 <= 1500, so the SetText becomes 990 and sorts just before the Tap.
     * A SetText with no such event keeps its latency.
     */
    public final void sortAndAttachSetText(List<EventInfo> events) {
        Collections.sort(events, START_TIME_COMPARATOR);
        ListIterator<EventInfo> iterator = events.listIterator();
        Collection<EventInfo> setTexts = null;
        while (iterator.hasNext()) {
            EventInfo event = iterator.next();
            if (EventAction.SetText != event.getCategory() || !iterator.hasPrevious()) {continue;}
            if (setTexts == null) {setTexts = new HashSet<EventInfo>();}
            iterator.remove();
            setTexts.add(event);
            // The backward walk leaves the cursor earlier in the list, so later next() calls
            // revisit elements; SetText entries were already removed, so none is handled twice.
            while (iterator.hasPrevious()) {
                EventInfo prev = iterator.previous();
                final long prevLatency = prev.getLatency();
                if (isNavigationEvent(prev) && event.getLatency() <= prevLatency + SET_TEXT_WINDOW_MS) {
                    event.setLatency(prev.getLatency() - 10);
                    break;
                }
            }
        }
        if (setTexts != null && !setTexts.isEmpty()) {
            events.addAll(setTexts);
            Collections.sort(events, START_TIME_COMPARATOR);
        }
    }

    @Override
    public int capacity() {
        return hybridEvents.size() + nativeEvents.size();
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_KEYS;
    }

    @Override
    public int restartIfExpired() {
        if (!isSessionExpired()) {return 0;}
        LOG.log('w', "Restarting session after %d minutes of inactivity", inactivityMinutes);
        // Queued native events are dropped only when no activating event has arrived since the
        // last restart. Either way the session becomes inactive and 1 is returned; the method
        // returns 0 when the session has not expired.
        if (!isSessionActive()) {nativeEvents.clear();}
        sessionStartTime = System.currentTimeMillis();
        this.setSessionActive(false);
        return 1;
    }

    /** {@inheritDoc} */
    @Override public void removeAll(List<EventInfo> buffer) {
        if (hasNoEvents()) {return;} // nothing to do
        if (hasOnlyHybridEvents()) {
            // fast path: No hybrid event pending
            final int queueSize = nativeEvents.size();
            // Native events leave the queue only while the session is active; otherwise they stay
            // queued. The whole buffer, including anything already in it, is then sorted.
            int drained = isSessionActive() ? nativeEvents.drainTo(buffer) : 0;
            sortAndAttachSetText(buffer);
            if (buffer.size() < drained) {
                LOG.log('w', "Drained %d events out of %d from native collection array",
                        drained, queueSize);
            }
            return; // exit fast path
        }
        // Here native events move regardless of session state; those waiting for a hybrid gesture
        // stay queued, except zoom and scroll events, which never wait.
        fill:{
            // move native events that don't wait for a hybrid match
            for (EventInfo nativeEvent : nativeEvents) {
                if (!isHybridPending(nativeEvent) || isZoomOrScroll(nativeEvent.getCategory())) {
                    buffer.add(nativeEvent);
                }
            }
            if (buffer.size() > 0) {
                nativeEvents.removeAll(buffer);
            }
        }
        sync:{
            for (EventInfo hybridEvent : hybridEvents) {
                // Activity, NonNative and SetText pass through unchanged, the five gestures are
                // added only once paired, and any other action is skipped.
                switch (hybridEvent.getCategory()) {
                    case Activity:
                    case NonNative:
                    case SetText:
                        break;
                    case Tap:
                    case Swipe:
                    case LongPress:
                    case ZoomIn:
                    case ZoomOut:
                        EventInfo nativeEvent = findNativeMatch(hybridEvent);
                        if (nativeEvent != null) {
                            nativeEvents.remove(nativeEvent);
                            final DomEvent domEvent = hybridEvent.getPageInfo();
                            // A sensitive DOM event keeps its own callback; a missing DomEvent
                            // counts as not sensitive.
                            final boolean copyCallback = domEvent == null || !domEvent.isSensitive();
                            copyEventData(nativeEvent, hybridEvent, copyCallback);
                        } else {
                            LOG.log('w', "Could not sync hybrid event %s with any currently available native event", hybridEvent);
                            continue; // don't add un-synced event
                        }
                        break;
                    default:
                        continue;
                }
                buffer.add(hybridEvent);
            }
            // Clearing drops the unmatched and skipped hybrid events too, so they are not retried,
            // while unmatched native events stay queued for later calls.
            hybridEvents.clear();
            Collections.sort(buffer, START_TIME_COMPARATOR);
        }
    }

    /**
     * A Tap hybrid event also pairs with a LongPress native event.
     */
    public final boolean matchesType(EventAction base, EventAction comparedTo) {
        return base == comparedTo ||
                (base == EventAction.Tap && comparedTo == EventAction.LongPress);
    }

    public final boolean isZoomOrScroll(EventAction category) {
        return EventAction.ZoomIn == category || EventAction.ZoomOut == category
                || EventAction.Scroll == category;
    }

    @Override
    public void onResult(Config config) {
        inactivityMinutes = readInactivityTime(config);
        activationEnabled = config.getValue(SESSION_ACTIVATION_KEY, Boolean.TRUE).booleanValue();
    }

    public final void setSessionActive(boolean value) {
        sessionActive.set(value);
    }

    public void setSessionStartTime(long value) {
        sessionStartTime = value;
    }

    /** {@inheritDoc} */
    @Override public void add(EventInfo event) {
        if (shouldActivateSession(event)) {
            sessionStartTime = System.currentTimeMillis();
            setSessionActive(true);
        }
        final int rotation = event.getRotation() & 1;
        // hybrid events go to the hybrid queue, all others to the native queue
        (1 == rotation ? hybridEvents : nativeEvents).offer(event);
    }

    /** {@inheritDoc} */
    @Override public void addAll(List<EventInfo> buffer) {
        // Whatever the drain leaves behind is logged by count and discarded: native events still
        // waiting for a match, or native events held while the session is inactive.
        removeAll(buffer);
        if (!hasNoEvents()) {
            LOG.log('w',"synchronizer contains %d unsynced events which will be cleared due to hard reset request",
                    capacity());
            nativeEvents.clear(); // drop all
            hybridEvents.clear(); // drop all
        }
    }
}
