package app.capture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import glassbox.sdk.ValueListener;
import app.config.Config;
import app.config.Policy;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * This processor is responsible for serializing the user data into the server wanted custom data structure
 * Handle only user custom events.
 */
public class CustomEventProcessor extends EventHandler2 implements Policy {

    /**
     * log tag
     */
    public static final Logger LOG = LoggerFactory.getLogger(CustomEventProcessor.class);

    /**
     * Used to signal a parameter value that cannot be serialized successfully
     */
    public static final Object INVALID_VALUE = new Object();

    /**
     * List of events to exclude from being reported
     */
    public Collection<String> excludedEventNames;

    /**
     * Whether custom events are enabled or disabled
     */
    public boolean customEventsEnabled = true;

    /**
     * Error listener
     */
    public final ValueListener errorReporter;


    /**
     * Constructor.
     *
     */
    public CustomEventProcessor(ValueListener errorReporter) {
        this.errorReporter =  errorReporter;
        // Nothing is excluded until onResult supplies event names.
        this.excludedEventNames = Collections.emptySet();
    }


    /**
     * Converts param value to a value which is supported by the serialization.
     *
     * @return Null if the param value is null. A supported value, or INVALID_VALUE if not valid.
     */
    public final Object convertParam(String key, Object value) {
        // Null comes back as null, distinct from INVALID_VALUE, so callers report the two cases
        // with different messages.
        if (value == null) {
            return null;
        } else if (value instanceof Collection) {
            return convertCollection(key, (Collection)value);
        } else if (value instanceof Map) {
            return convertMap((Map)value);
        } else if (isSupportedType(value)) {
            return value;
        } else {
            // Any other object becomes its toString text. INVALID_VALUE results only when toString
            // throws or returns null.
            Object tmp = toStringSafe(value);
            return tmp == null ? INVALID_VALUE : tmp;
        }
    }

    /**
     * This method will attempt to make the toString on the object, in case it fails to do so, it
     * will catch the exception and return a null.
     * toString method provided by the user may not always work
     *
     * @param value The object
     * @return value after toString has been applied, or null if toString threw exception
     */
    public final String toStringSafe(Object value) {
        try {
            // User-supplied toString may throw. Only Exception is caught, so an Error still
            // propagates.
            return value.toString();
        } catch (Exception e) {
            LOG.log('e', "Exception when attempting toString a param object", e, new Object[0]);
            return null;
        }
    }


    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.CUSTOM_EVENT_TYPES;
    }

    /**
     * converts a collection to a list containing only values supported by the parser.
     * Invalid entries are discarded
     *
     * @param collection collection to add entries to.
     */
    public final Collection<Object> convertCollection(String key, Collection collection) {

        // Elements are converted recursively, and nested entries report under the outer key with
        // their own position. For key "items", a bad third element is tagged
        // CustomEvent_Collection_items_2.
        final ArrayList<Object> exportedCollection = new ArrayList<Object>();
        int i = 0;
        for (Object item : collection) {
            final Object convertedValue = convertParam(key, item);
            if (convertedValue == null) {
                final String recTag = String.format(Locale.US, "CustomEvent_Collection_%s_%d", key, i);
                final String recVal = String.format(Locale.US, "Error value on key: %s position %d is NULL! Discarding the entry", key, i);
                errorReporter.put(recTag, recVal);
            } else if (convertedValue != CustomEventProcessor.INVALID_VALUE) {
                exportedCollection.add(convertedValue);
            } else {
                final String recTag = String.format(Locale.US, "CustomEvent_Collection_%s_%d", key, i);
                final String recVal = String.format(Locale.US, "Error parsing CustomEvents value on key: %s position %d, discarding entry", key, i);
                errorReporter.put(recTag, recVal);
            }
            // The index counts every item, kept or discarded, so reported positions match the
            // caller's collection.
            ++i;
        }
        return exportedCollection;
    }

    /**
     * converts a map to a map containing only values supported by the parser.
     * Invalid entries are discarded
     *
     * @param map The map to convert
     * @return A map that is safe to insert into a serializable object
     */
    public final Map<String, Object> convertMap(Map<String, Object> map) {

        // The result is a new HashMap. Each null or invalid value is reported under
        // CustomEvent_Dictionary_ plus its key and left out.
        final Map<String, Object> exportedMap = new HashMap<String, Object>();
        Object value;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
            String key = entry.getKey() == null ? null : toStringSafe(entry.getKey());
            value = convertParam(key, entry.getValue());
            if (value == null) {
                final String recTag = "CustomEvent_Dictionary_"+key;
                final String recVal = String.format(Locale.US, "Error value on key: %s is NULL! Discarding the entry", key);
                errorReporter.put(recTag, recVal);
            } else if(value == INVALID_VALUE) {
                final String recTag = "CustomEvent_Dictionary_"+key;
                final String recVal = String.format(Locale.US, "Error parsing CustomEvents value on key: %s, discarding entry", key);
                errorReporter.put(recTag, recVal);
            } else {
                exportedMap.put(key, value);
            }
        }
        return exportedMap;
    }

    @Override
    public DetectorResult process(EventInfo event, TriggerType eventType) {
        Object[] args = new Object[1];
        String customEventName = event.getCustomName();
        args[0] = customEventName;
        LOG.log('d', "On User Custom event : name : %s", args);
        // The server switch is checked before the exclusion list; either one discards the event.
        if (!customEventsEnabled) {
            LOG.log('d', "Custom events have been disabled by the server");
            return DetectorResult.Discard;
        }
        if (excludedEventNames.contains(customEventName)) {
            LOG.log('w', "Discarding event %s as it is black listed by configuration", customEventName);
            return DetectorResult.Discard;
        }
        final Map<String, Object> customData = event.getCustomData();
        // Missing custom data gives the payload null data, not an empty map.
        Map<String, Object> data = customData!=null? convertMap(customData): null;

        final app.report.payload.EventInfo payLoadInfo = new app.report.payload.EventInfo(event.getCustomName(), event.getCustomValue(), data);
        event.setPayload(payLoadInfo);
        return DetectorResult.Processed;
    }

    /**
     * Check whether the value is a boxed primitive, a String or another standard Java type
     * that can be passed through the parser to our server
     *
     * @param value The object to inspect
     * @return True if this object is a supported type
     */
    public final boolean isSupportedType(Object value) {
        boolean returnValue = true;
        try {
            // Boxed primitives and String are accepted without the package lookup.
            final boolean isPrimitive = value instanceof Boolean ||
                    value instanceof Byte ||
                    value instanceof Character ||
                    value instanceof Double ||
                    value instanceof Float ||
                    value instanceof Integer ||
                    value instanceof Long ||
                    value instanceof Short ||
                    value instanceof String;

            if (isPrimitive) {
                return true;
            }

            //check if the type is a standard java type. if the package starts with java., it means it's a
            // standard Java class and can be passed in serialization
            final String className = value.getClass().getPackage().getName();
            if (className.startsWith("java.")) {
                return true;
            } else {
                //The field is from a custom object

                returnValue = false;
            }
        } catch (Exception ex) {
            returnValue = false;
        }

        if (!returnValue) {
            LOG.log('e',
                    "Class %s is a custom unsupported class as event parameters",
                    value.getClass().getSimpleName());
        }

        return returnValue;
    }

    @Override
    public void onResult(Config config) {
        // A config without the flag leaves custom events enabled.
        this.customEventsEnabled = config.getValueOrDefault("customEventsEnabled", Boolean.TRUE).booleanValue();

        // Expected shape: events.exclude is a collection of maps, each naming an event under
        // eventName. Entries without that key are skipped.
        Object excludesDefinitionEntry = config.getSection("events").getValueOrDefault("exclude", Collections.<Map<String, String>>emptySet());
        //flow: config-> events -> exclude -> list of objects containing event name ->parse
        Collection<Map<String, String>> excludedEvents = (Collection<Map<String, String>>) excludesDefinitionEntry;
        final Set<String> tmpCheckList = new HashSet<String>();
        for (Map<String, String> excludedEvent : excludedEvents) {
            final String eventName = excludedEvent.get("eventName");
            if (eventName != null) {
                tmpCheckList.add(eventName);
            }
        }

        // The set is rebuilt from scratch on each config, so a config with no names clears any
        // earlier exclusions.
        if (!tmpCheckList.isEmpty()) {
            this.excludedEventNames = tmpCheckList;
        } else {
            this.excludedEventNames = Collections.emptySet();
        }
    }
}
