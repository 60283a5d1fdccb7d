package app.capture;

import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.event.info.Config.EventType;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/*
 * Keeps one event queue per trigger type that has an enabled struggle rule.
 */
public class TriggerBuffer {
    public final static Logger logger = LoggerFactory.getLogger(StruggleManager.class);

    /**
     * An event of any key type empties the queue of each listed type, which is Touch for every
     * entry here.
     */
    public static final Map<TriggerType, List<TriggerType>> dependentTriggers = buildDependentTriggers();
    public static Map<TriggerType, List<TriggerType>> buildDependentTriggers() {
        Map<TriggerType, List<TriggerType>> dependentTriggers = new HashMap<>();
        dependentTriggers.put(TriggerType.Activity, Collections.singletonList(TriggerType.Touch));
        dependentTriggers.put(TriggerType.Fragment,Collections.singletonList(TriggerType.Touch));
        dependentTriggers.put(TriggerType.StartScreenName, Collections.singletonList(TriggerType.Touch));
        dependentTriggers.put(TriggerType.Dialog, Collections.singletonList(TriggerType.Touch));
        return dependentTriggers;
    }

    /**
     * Only types given a queue by the constructor store events; events of other types are dropped,
     * but their dependent queues are still cleared.
     */
    public void addEvent(EventInfo event, TriggerType triggerType) {
        Deque<ViewEventQueue.ViewEvent> queue = getQueue(triggerType);
        if (queue != null) {
            ViewEventQueue.ViewEvent viewEvent = new ViewEventQueue.ViewEvent(event);
            queue.add(viewEvent);
            logger.log('d',"event added %s for trigger %s",viewEvent,triggerType);
        }
        // reset the queues of dependent triggers
        Collection<TriggerType> dependentTriggerTypes = dependentTriggers.get(triggerType);
        if (dependentTriggerTypes == null) {
            return;
        }
        for (TriggerType dependentTriggerType : dependentTriggerTypes) {
            // A dependent type without an enabled rule has no queue, so it is skipped.
            if (getQueue(dependentTriggerType) != null) {
                getQueue(dependentTriggerType).clear();
            }
        }
    }
    public final Map<TriggerType, Deque<ViewEventQueue.ViewEvent>> eventQueues = new HashMap<>();

    /**
     * Creates one empty queue per trigger type that has an enabled rule. Event types that map to
     * the same trigger share one queue. Throws NullPointerException when an enabled event type has
     * no trigger mapping.
     */
    public TriggerBuffer(Map<EventType, StruggleConfig.StruggleRule> struggleRules) {
        Map<EventType, TriggerType> eventTypeToTriggerType = StruggleManager.buildTypeMap();
        for (EventType eventType : EventType.values()) {
            StruggleConfig.StruggleRule rule = struggleRules.get(eventType);
            if (rule != null && rule.enabled) {
                TriggerType triggerType = eventTypeToTriggerType.get(eventType);
                if (triggerType == null) {
                    throw new NullPointerException(String.format("No trigger method for type %s", eventType));
                }
                if (!eventQueues.containsKey(triggerType)) {
                    eventQueues.put(triggerType, new LinkedList<ViewEventQueue.ViewEvent>());
                }
            }
        }
    }

    /**
     * Returns null rather than an empty queue for types without an enabled rule.
     */
    public Deque<ViewEventQueue.ViewEvent> getQueue(TriggerType triggerType) {
        return eventQueues.containsKey(triggerType) ? eventQueues.get(triggerType):null;
    }
}
