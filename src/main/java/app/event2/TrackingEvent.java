/*
 * Carries one tracked occurrence through the EventSink. It holds a typeName set by whichever
 * constructor or factory built it, optional activity, page, fragment and view references, and a
 * free-form property map. Typed accessors read the map, and missing or wrongly typed numeric
 * properties fall back to defaults instead of failing.
 */
package app.event2;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import brinoria.g51743671.se3c65e91.lifecycle.TimerPair;

public class TrackingEvent {
    public final Map<String, Object> properties;
    public EventSink.EventType eventType;
    public Class<? extends Activity> activityClass;
    public String pageName;
    public final String typeName;
    public View view;
    public View targetView;
    public String fragmentName;
    public static final Logger logger = LoggerFactory.getLogger(TrackingEvent.class);
    /**
     * Shared sentinel instance; its property map can still be changed through putProperty, and
     * such changes are seen by every user.
     */
    public static final TrackingEvent NULL_EVENT = new TrackingEvent("NULLABLE");

    public TrackingEvent(View view) {
        this("View");
        this.view = view;
    }

    /**
     * Dialog events keep the view in targetView, not in view.
     */
    public static TrackingEvent forDialog(View view) {
        TrackingEvent trackingEvent = new TrackingEvent("Dialog");
        trackingEvent.targetView = view;
        return trackingEvent;
    }

    public String getPageName() {
        return this.pageName;
    }

    public int getType() {
        // Returns 0 when the type property is absent or not an Integer; for example, a Long 5
        // gives 0.
        Object value = this.properties.get("type");
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public int getFlutterViewId() {
        // Returns -1 when no Integer flutterViewId is present.
        Object value = this.properties.get(EventKeys.FLUTTER_VIEW_ID);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        return -1;
    }

    public String getFragmentName() {
        return this.fragmentName;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public Map<String, Object> getProperties() {
        return this.properties;
    }

    public View getTargetView() {
        return this.targetView;
    }

    public EventSink.EventType getEventType() {
        return this.eventType;
    }

    public View getView() {
        return this.view;
    }

    public TrackingEvent(View view, String typeName) {
        this(typeName);
        this.view = view;
    }

    public Class getActivityClass() {
        return this.activityClass;
    }

    /**
     * The cast to T is unchecked, so a mismatched type shows up where the caller uses the result
     * rather than inside this method.
     */
    public final <T> T readProperty(String key) {
        T t = null;
        try {
            return (T) this.properties.get(key);
        } catch (ClassCastException e) {
            logger.log('e', "Can't cast object %s for propertyKey %s. returning null", e, key);
            return t;
        }
    }

    public void setTargetView(View view) {
        this.targetView = view;
    }

    /**
     * Uses the PageUnload typeName but, unlike forPageUnload, leaves eventType unset and adds no
     * metrics.
     */
    public TrackingEvent(Class<? extends Activity> activityClass, String pageName) {
        this("PageUnload");
        this.activityClass = activityClass;
        this.pageName = pageName;
    }

    public <T> T getProperty(String key) {
        return (T) readProperty(key);
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * typeName is FragmentLoaded, matching EventKeys.FRAGMENT_LOADED.
     */
    public TrackingEvent(Class<? extends Activity> activityClass, String fragmentName, String pageName, View targetView, View view) {
        this("FragmentLoaded");
        this.activityClass = activityClass;
        this.pageName = pageName;
        this.fragmentName = fragmentName;
        this.targetView = targetView;
        this.view = view;
    }

    public static TrackingEvent forPageUnload(String pageName, TimerPair timerPair) {
        TrackingEvent trackingEvent = new TrackingEvent("PageUnload");
        trackingEvent.pageName = pageName;
        trackingEvent.eventType = EventSink.EventType.PageUnload;
        // The key matches EventKeys.PAGE_UNLOAD_METRICS.
        trackingEvent.properties.put("PageUnloadMetrics", timerPair);
        return trackingEvent;
    }

    /**
     * Every other constructor and factory except the map constructor goes through here, so each
     * starts with an empty HashMap.
     */
    public TrackingEvent(String typeName) {
        this.properties = new HashMap<>();
        this.typeName = typeName;
    }

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    /**
     * The given map is stored as is, so later putProperty calls write into the caller's map, and a
     * null map stays null.
     */
    public TrackingEvent(String typeName, Map<String, Object> properties) {
        this.typeName = typeName;
        this.properties = properties;
    }

    public void putProperty(String key, Object value) {
        this.properties.put(key, value);
    }

    public void setEventType(EventSink.EventType eventType) {
        this.eventType = eventType;
    }
}
