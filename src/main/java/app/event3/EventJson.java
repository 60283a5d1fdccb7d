/*
 * Turns the collected parts of an app event into one JSON string. EventBuilder's chained setters
 * convert payload suppliers, collections and maps into JSONObject or JSONArray values as soon as
 * they are set. build() returns a SessionInfo that later receives a session UUID and a sequence
 * number. Its getSessionToken writes the builder's current fields, plus those two values, into a
 * new TrackedJsonObject on every call. Debug events carry only version, debug payload and
 * timestamp; other events carry the full set, with each optional key left out while unset, and any
 * failure is logged and yields null.
 */
package app.event3;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.device.util.CollectionUtils;
import app.device.util.JsonUtils;
import app.device.util.TrackedJsonObject;
import app.event.info.ClickableView;
import app.event.info.Config;
import app.event.info.MaskingInfo;
import app.event.info.TextInfo;
import app.event2.EventType;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.MapPayload;
import app.report.payload.PerformanceMetrics;
import app.report.payload.SessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventJson {
    public static final String VERSION_KEY = "version";
    public static final String TIMESTAMP_KEY = "timeStamp";
    public static final String STRUGGLE_KEY = "struggle";
    public static final String IDENTIFIERS_KEY = "identifiers";
    public static final String DEVICE_KEY = "device";
    public static final String USER_PROPERTIES_KEY = "userDefinedProperties";
    public static final String METRICS_KEY = "metrics";
    public static final String DEBUG_KEY = "debug";
    public static final String EXTRA_INFO_KEY = "extraInfo";
    public static final String CORRELATION_ID_KEY = "correlationId";
    public static final String CORRELATION_UUID_KEY = "correlationUUID";
    public static final String RESTRICTED_KEY = "restricted";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String VISIBLE_COMPONENTS_KEY = "visibleComponents";
    public static final String TEXTS_KEY = "texts";
    public static final String SEGMENT_KEY = "segment";
    public static final String VIEW_CONTENT_COLLECTED_KEY = "isViewContentCollected";
    public static final String DEBUG_INFO_KEY = "debugInfo";
    public static final String VIEWS_MASKING_KEY = "viewsMaskingProperties";
    public static final String PLUGIN_TYPE_KEY = "pluginType";
    public static final String PLUGIN_TYPES_KEY = "pluginTypes";
    /**
     * Written under VERSION_KEY as the first entry of every token, debug or not.
     */
    public static final String SDK_VERSION = "7.2170.0";

    /**
     * Used through getLogger() by the catch in getSessionToken, so a failed token is reported with
     * the exception message.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(EventJson.class);

    public static Logger getLogger() {
        return LOGGER;
    }

    public static EventBuilder builder() {
        return new EventBuilder();
    }

    /**
     * Builder collecting the parts of an event json.
     */
    public static class EventBuilder {
        /**
         * Selects the debug layout when equal to EventType.debug and otherwise names the key the
         * payload is stored under.
         */
        public EventType eventType;
        public String identifier;
        public JSONObject device;
        public JSONObject eventPayload;
        public JSONObject metrics;
        /**
         * Starts at 0 and is written in both token layouts, so an unset time appears as 0 rather
         * than being omitted.
         */
        public long timeStamp;
        public JSONObject extraInfo;
        public JSONArray visibleComponents;
        public String correlationId;
        public Config struggle;
        public JSONObject userProperties;
        public boolean restricted;
        public JSONArray texts;
        public boolean viewContentCollected;
        public JSONArray viewsMaskingProperties;
        public String segment;
        public JSONObject debugInfo;
        public JSONArray pluginTypes;

        public EventBuilder() {
        }

        public EventBuilder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventBuilder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public EventBuilder setDevice(JSONObject device) {
            this.device = device;
            return this;
        }

        public EventBuilder setEventPayload(JsonSupplier eventPayload) {
            // toJson() runs here, once, so later changes to the supplier do not reach the event;
            // passing null clears a payload set earlier.
            this.eventPayload = null != eventPayload ? eventPayload.toJson() : null;
            return this;
        }

        public EventBuilder setMetrics(PerformanceMetrics metrics) {
            this.metrics = null != metrics ? metrics.toJson() : null;
            return this;
        }

        public EventBuilder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public EventBuilder setExtraInfo(MapPayload extraInfo) {
            // Unlike setEventPayload and setMetrics, null keeps the previous value instead of
            // resetting it.
            if (null != extraInfo) {
                this.extraInfo = extraInfo.toJson();
            }
            return this;
        }

        public EventBuilder setUserProperties(JSONObject userProperties) {
            this.userProperties = userProperties;
            return this;
        }

        public EventBuilder setVisibleComponents(Collection<ClickableView> visibleComponents) {
            // A null or empty collection leaves the field as it was, so no visibleComponents key
            // appears; each view otherwise becomes an object with selector, viewId and loc.
            if (null != visibleComponents && !visibleComponents.isEmpty()) {
                JSONArray result = new JSONArray();
                for (final ClickableView componentRect : visibleComponents) {
                    JSONObject componentObj = new JSONObject();
                    JsonUtils.safePut(componentObj, "selector", componentRect.getSelector());
                    JsonUtils.safePut(componentObj, "viewId", componentRect.getViewId());
                    JsonUtils.safePut(componentObj, "loc", JsonUtils.rectToJson(componentRect.getRect()));
                    result.put(componentObj);
                }

                this.visibleComponents = result;
            }

            return this;
        }

        public EventBuilder setTextsAndViewContentCollected(final Collection<TextInfo> texts, final boolean viewContentCollected) {
            // The flag is stored only when texts is non-empty, so a call with no texts never sets
            // viewContentCollected. The finally block empties the caller's collection, which
            // therefore must be mutable. It also stores the flag even when a TextInfo.toJson
            // throws, while texts keeps its old value and the exception propagates.
            if (!CollectionUtils.isNullOrEmpty(texts)) {
                try {
                    JSONArray textObjects = new JSONArray();
                    for (final TextInfo text : texts) {
                        textObjects.put(text.toJson());
                    }
                    this.texts = textObjects;
                } finally {
                    //clear list
                    texts.clear();
                    this.viewContentCollected = viewContentCollected;
                }
            }
            return this;
        }

        public EventBuilder setViewsMaskingProperties(final List<MaskingInfo> viewsMaskingProperties) {
            if (!CollectionUtils.isNullOrEmpty(viewsMaskingProperties)) {
                try {
                    JSONArray maskingObjects = new JSONArray();
                    for (final MaskingInfo viewMasking : viewsMaskingProperties) {
                        maskingObjects.put(viewMasking.toJson());
                    }
                    this.viewsMaskingProperties = maskingObjects;
                } finally {
                    // Empties the caller's list even if a toJson call failed, so the list must be
                    // mutable and is consumed by this call.
                    viewsMaskingProperties.clear();
                }
            }

            return this;
        }

        public EventBuilder setCorrelationId(String correlationId) {
            this.correlationId = correlationId;
            return this;
        }

        public EventBuilder setStruggle(final Config v) {
            this.struggle = v;
            return this;
        }

        public EventBuilder setRestricted(final boolean restricted) {
            this.restricted = restricted;
            return this;
        }

        public EventBuilder setSegment(final String segment) {
            this.segment = segment;
            return this;
        }

        public EventBuilder setDebugInfo(final Map<String, Object> debugInfo) {
            // An empty map is ignored like null, so debugInfo appears only when it has entries.
            if (null != debugInfo && !debugInfo.isEmpty()) {
                this.debugInfo = new JSONObject(debugInfo);
            }
            return this;
        }

        public EventBuilder setPluginTypes(final Collection<String> pluginTypes) {
            // Order is kept; the token writes the first entry separately, so this field is
            // non-null only after a non-empty collection was set.
            if (!CollectionUtils.isNullOrEmpty(pluginTypes)) {
                JSONArray result = new JSONArray();
                for (final String pluginType : pluginTypes) {
                    result.put(pluginType);
                }
                this.pluginTypes = result;
            }
            return this;
        }

        public SessionInfo build() {
            // No protected keys or paths are passed to the TrackedJsonObject.
            return build(Collections.emptyMap(), Collections.emptyMap(), Collections.emptySet());
        }

        public SessionInfo build(final Map<String, Object> filteredKeyValues, final Collection<String> protectedPathKeys) {
            // The first map fills the protectedKeyValues slot, and no path values are passed.
            return build(filteredKeyValues, Collections.emptyMap(), protectedPathKeys);
        }

        public SessionInfo build(final Map<String, Object> protectedKeyValues, final Map<String, String> protectedPathValues, final Collection<String> protectedPathKeys) {
            // The anonymous SessionInfo reads the builder's fields when getSessionToken runs, not
            // when build is called, so setter calls made after build change every later token.
            return new SessionInfo() {

                public UUID sessionId = null;
                // 0 counts as unset: no correlationId is written until setSequence gives a
                // non-zero value.
                public int sequence = 0;

                @Override
                public void setSessionId(final UUID sessionId) {
                    this.sessionId = sessionId;
                }

                @Override
                public void setSequence(final int sequence) {
                    this.sequence = sequence;
                }

                @Override
                public String getSessionToken() {
                    try {
                        // A fresh object is built on each call, so repeated calls recompute the
                        // whole string from current state.
                        final TrackedJsonObject target = new TrackedJsonObject(protectedKeyValues, protectedPathValues, protectedPathKeys);
                        target.put(VERSION_KEY, SDK_VERSION);

                        // The debug layout skips identifiers, device, metrics and all optional
                        // keys.
                        if (eventType == EventType.debug) {
                            target.put(DEBUG_KEY, eventPayload);
                            target.put(TIMESTAMP_KEY, timeStamp);
                            return target.toString();
                        } else {
                            if (null != struggle) {
                                target.put(STRUGGLE_KEY, struggle.toJson());
                            }

                            // An empty userProperties object is left out just like null.
                            if (null != userProperties && userProperties.length() > 0) {
                                target.put(USER_PROPERTIES_KEY, userProperties);
                            }

                            if (null != pluginTypes) {
                                // Index 0 exists because the field is only set from a non-empty
                                // collection. For ["a","b"] the token gets pluginType "a" and
                                // pluginTypes ["a","b"]; for ["a"] it gets only pluginType "a".
                                target.put(PLUGIN_TYPE_KEY, pluginTypes.get(0));
                                if (pluginTypes.length() > 1) {
                                    target.put(PLUGIN_TYPES_KEY, pluginTypes);
                                }
                            }

                            // Always present. With a null identifier, createDeviceJson's plain
                            // JSONObject put drops the key, giving an empty identifiers object.
                            target.put(IDENTIFIERS_KEY, createDeviceJson(identifier));

                            target.put(DEVICE_KEY, device);

                            if (null != eventType && null != eventPayload) {
                                // Needs both a type and a payload; a null eventType reaches this
                                // branch because it is not debug. clickMap payloads are stored
                                // under userEvent's key, every other type under its own key.
                                target.put(eventType == EventType.clickMap ? EventType.userEvent.key : eventType.key, eventPayload);
                            }

                            target.put(METRICS_KEY, metrics);
                            target.put(TIMESTAMP_KEY, timeStamp);
                            if (null != extraInfo) {
                                target.put(EXTRA_INFO_KEY, extraInfo);
                            }

                            if (null != visibleComponents) {
                                target.put(VISIBLE_COMPONENTS_KEY, visibleComponents);
                            }

                            // Sequence 5 yields "correlationId": 5; the default 0 writes nothing.
                            if (0 != sequence) {
                                target.put(CORRELATION_ID_KEY, sequence);
                            }

                            // The UUID object is handed to put as is; its written form depends on
                            // TrackedJsonObject.
                            if (null != sessionId) {
                                target.put(CORRELATION_UUID_KEY, sessionId);
                            }

                            // false is never written, so the key's presence alone marks the event.
                            if (restricted) {
                                target.put(RESTRICTED_KEY, restricted);
                            }

                            if (null != texts) {
                                target.put(TEXTS_KEY, texts);
                            }

                            if (null != viewsMaskingProperties) {
                                target.put(VIEWS_MASKING_KEY, viewsMaskingProperties);
                            }

                            // Only true is written, and only after setTextsAndViewContentCollected
                            // ran with non-empty texts.
                            if (viewContentCollected) {
                                target.put(VIEW_CONTENT_COLLECTED_KEY, true);
                            }

                            // TextUtils.isEmpty treats both null and "" as unset.
                            if (!TextUtils.isEmpty(segment)) {
                                target.put(SEGMENT_KEY, segment);
                            }

                            if (null != debugInfo) {
                                target.put(DEBUG_INFO_KEY, debugInfo);
                            }

                            return target.toString();
                        }
                    } catch (Throwable e) {
                        // Catches Throwable, so JSONException and any runtime error alike are
                        // logged and the method returns null; callers must handle a null token.
                        getLogger().log('e', "Json exception %s when build event json format", new Object[]{e.getMessage()});
                    }

                    return null;
                }
            };
        }
    }

    /**
     * Generate device object
     *
     * @param deviceId the id of this device
     * @return the device object
     */
    public static JSONObject createDeviceJson(final String deviceId) throws JSONException {
        // A new object per call holding only the deviceId entry; the declared JSONException comes
        // from JSONObject.put.
        JSONObject deviceJson = new JSONObject();
        deviceJson.put(DEVICE_ID_KEY, deviceId);

        return deviceJson;
    }
}
