/*
 * Keeps the custom events defined under custom_events in configuration and acts on them when they
 * fire. onResult validates each entry and, if the list is non-empty, replaces the whole map with
 * freshly parsed Event2 objects. getEvents hands the per-type set to callers, who call
 * processEvent when a rule matches. processEvent then either publishes a Custom TrackingEvent
 * through the EventSink or marks the EventInfo as a form validation error, depending on the label
 * id. onReset clears every completed flag so once-only events can fire again.
 */
package app.event2;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import agent.config.Listeners;
import app.config.Config;
import app.config.Policy;
import app.device.util.ByteUtils;
import app.event.info.EventInfo;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.window.ServiceRegistry;

public class EventRepository implements Policy, Listeners.ActivityEventListener2 {
    public static final String CONTENT = "content";
    public static final String FIRE_RATE_ONCE = "once";
    public static final String FIRE_RATE_MULTIPLE = "multiple";
    public static final String RULE_CONTAINS = "contains";
    /**
     * Rule and label ids are the integers stored in Event2; RULE_IDS and LABEL_IDS map the config
     * strings to them.
     */
    public static final int CONTAINS_RULE_ID = 1;
    public static final String RULE_STARTS_WITH = "startsWith";
    public static final int STARTS_WITH_RULE_ID = 2;
    public static final String LABEL_FORM_VALIDATION_STRUGGLE = "formValidationStruggle";
    public static final int FORM_VALIDATION_LABEL_ID = 1;
    public static final String LABEL_EVENT = "event";
    public static final int EVENT_LABEL_ID = 2;
    /**
     * content is the only accepted event type, so createEventMap builds a map with exactly one
     * key.
     */
    public static final Collection<String> CONTENT_TYPES = Collections.singletonList(CONTENT);
    public static final Collection<String> FIRE_RATE_TYPES = new HashSet<>(Arrays.asList(FIRE_RATE_ONCE, FIRE_RATE_MULTIPLE));
    /**
     * RULE_TYPES is a HashSet, so the order in which onResult tries rule keys is not fixed; a
     * trigger carrying both contains and startsWith may resolve to either.
     */
    public static final Collection<String> RULE_TYPES = new HashSet<>(Arrays.asList(RULE_CONTAINS, RULE_STARTS_WITH));
    public static final Logger logger = LoggerFactory.getLogger(EventRepository.class);
    /**
     * Filled by the static block.
     */
    public static Map<String, Integer> RULE_IDS = new HashMap<>();
    public static Map<String, Integer> LABEL_IDS = new HashMap<>();
    public final EventSink eventSink;
    /**
     * Replaced as a whole by onResult; the concurrent map and CopyOnWriteArraySet values let
     * readers iterate while events are added.
     */
    public Map<String, Collection<Event2>> eventsByType = createEventMap();

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.DEFAULT_POLICY_VALUES;
    }

    @Override
    public void onEvent(ServiceRegistry serviceRegistry) {
    }

    public EventRepository(EventSink eventSink) {
        this.eventSink = eventSink;
    }

    public static Map<String, Collection<Event2>> createEventMap() {
        // Each value is a CopyOnWriteArraySet; because Event2 does not override equals, two
        // identical config entries become two separate events.
        ConcurrentHashMap<String, Collection<Event2>> eventsByType = new ConcurrentHashMap<>(CONTENT_TYPES.size());
        for (String type : CONTENT_TYPES) {
            eventsByType.put(type, new CopyOnWriteArraySet<>());
        }
        return eventsByType;
    }

    /**
     * Only the completed flags change; the events stay registered, so a once-only event can fire
     * again after a reset.
     */
    public void resetEvents() {
        logger.log('d', "Event Repository onAgentStopped");
        if (this.eventsByType != null) {
            for (String type : CONTENT_TYPES) {
                Collection<Event2> collection = this.eventsByType.get(type);
                if (collection != null) {
                    for (Event2 event : collection) {
                        logger.log('d', "Setting event %s as not completed following clearEvents call", event);
                        event.markNotCompleted();
                    }
                }
            }
        }
    }

    public final boolean isContentType(String type) {
        return type != null && CONTENT_TYPES.contains(type);
    }

    public final boolean isLabelKey(String label) {
        return LABEL_IDS.containsKey(label);
    }

    public void processEvent(Event2 event, EventInfo eventInfo, String value) {
        // Dropping completed events is what enforces fire rate once.
        if (event.isCompleted()) {
            logger.log('w', "discarding event %s as it's already completed", event);
            return;
        }
        // The flag is set before the label is checked, so a once event with an invalid label is
        // still used up.
        if (FIRE_RATE_ONCE.equals(event.getFireRate())) {
            event.markCompleted();
        }
        int labelId = event.getLabelId();
        HashMap<String, Object> hashMap = null;
        // Label 1 (formValidationStruggle) tags the EventInfo; label 2 (event) publishes a Custom
        // TrackingEvent named after the event; any other value is logged and dropped.
        if (labelId != FORM_VALIDATION_LABEL_ID) {
            if (labelId != EVENT_LABEL_ID) {
                logger.log('e', "discarding event %s as it's label id %s is invalid", event, Integer.valueOf(event.getLabelId()));
                return;
            }
            // Without a value, the TrackingEvent is created with a null property map rather than
            // an empty one.
            if (value != null) {
                hashMap = new HashMap<>();
                hashMap.put("EventValue", value);
            }
            this.eventSink.publish(EventSink.EventType.Custom, new TrackingEvent(event.getName(), hashMap));
            return;
        }
        eventInfo.setConfig(new app.event.info.Config(app.event.info.Config.EventType.FORM_VALIDATION_ERROR, Boolean.TRUE, null));
    }

    public final boolean isFireRateType(String fireRate) {
        return fireRate != null && FIRE_RATE_TYPES.contains(fireRate);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onReset() {
        resetEvents();
    }

    public Collection<Event2> getEvents(String type) {
        Collection<Event2> collection = this.eventsByType.get(type);
        return collection == null ? Collections.emptyList() : collection;
    }

    @Override
    public void onResult(Config config) {
        // An empty custom_events list leaves the current events and their completed flags
        // untouched; otherwise all earlier events are discarded, together with their completed
        // state.
        Collection<Config> customEvents = config.getChildren("custom_events");
        if (customEvents.isEmpty()) {
            return;
        }
        this.eventsByType = createEventMap();
        for (Config eventConfig : customEvents) {
            String name = (String) eventConfig.get("name");
            if (TextUtils.isEmpty(name)) {
                logger.log('s', "Invalid event with no name, discarding");
            } else {
                String type = (String) eventConfig.get("type");
                if (!isContentType(type)) {
                    logger.log('s', "Event type %s is illegal. origin from configuration %s", type, eventConfig);
                } else {
                    // A missing fireRate defaults to once.
                    String fireRate = eventConfig.getOrDefault("fireRate", FIRE_RATE_ONCE);
                    if (!isFireRateType(fireRate)) {
                        logger.log('s', "Fire rate type %s is illegal. origin from configuration %s", fireRate, eventConfig);
                    } else {
                        String labelAs = (String) eventConfig.get("labelAs");
                        // HashMap accepts a null key, so a missing labelAs simply fails this
                        // check.
                        if (!LABEL_IDS.containsKey(labelAs)) {
                            logger.log('s', "labelAs type %s is illegal. origin from configuration %s", labelAs, eventConfig);
                        } else {
                            Collection<Config> triggerRules = eventConfig.getChildren("triggerRules");
                            if (triggerRules.isEmpty()) {
                                logger.log('s', "Event %s is illegal as it has no trigger rules", triggerRules);
                            } else {
                                // Only the first trigger rule is read; any further rules are
                                // ignored.
                                Config first = ByteUtils.getFirst(triggerRules);
                                if (first == null) {
                                    logger.log('s', "event %s has to have at least 1 trigger rule", eventConfig);
                                } else {
                                    // first supported rule key present in the trigger, or null if none is
                                    Iterator<String> iterator = RULE_TYPES.iterator();
                                    String ruleKey = null;
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            ruleKey = null;
                                            break;
                                        }
                                        ruleKey = iterator.next();
                                        if (first.hasKey(ruleKey)) {
                                            break;
                                        }
                                    }
                                    // Example: the entry {name: Pay, type: content, labelAs:
                                    // event, triggerRules: [{contains: checkout}]} yields
                                    // Event2(Pay, once, ruleId 1, checkout, labelId 2).
                                    String ruleValue = (String) (ruleKey != null ? first.get(ruleKey) : null);
                                    if (TextUtils.isEmpty(ruleValue)) {
                                        logger.log('s', "Trigger %s is invalid due to unsupported rule or value", first);
                                    } else {
                                        Collection<Event2> collection = this.eventsByType.get(type);
                                        if (collection == null) {
                                            logger.log('e', "Unexpected, type map wasn't initialized as expected. missing event %s", type);
                                        } else {
                                            // LABEL_IDS.get cannot return null here because
                                            // containsKey was checked; ruleKey was taken from
                                            // RULE_TYPES, whose strings are exactly the keys of
                                            // RULE_IDS.
                                            Event2 event = new Event2(name, fireRate, RULE_IDS.get(ruleKey), ruleValue, LABEL_IDS.get(labelAs));
                                            logger.log('d', "Successfully parsed and created event %s", event);
                                            collection.add(event);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    static {
        // Runs when the class loads, so the id maps are filled before any instance parses
        // configuration.
        RULE_IDS.put(RULE_CONTAINS, CONTAINS_RULE_ID);
        RULE_IDS.put(RULE_STARTS_WITH, STARTS_WITH_RULE_ID);
        LABEL_IDS.put(LABEL_FORM_VALIDATION_STRUGGLE, FORM_VALIDATION_LABEL_ID);
        LABEL_IDS.put(LABEL_EVENT, EVENT_LABEL_ID);
    }
}
