package webview.delegate;

import android.graphics.Point;

import org.json.JSONObject;

import app.device.util.EnumUtils;
import app.event2.EventAction;

/**
 * A user action inside a web page, as its script reported it: what was done, where and when, and
 * whether the element is sensitive.
 */
public class DomEvent {
    public final EventAction action;
    public final Point location;
    public final long timestamp;
    public final boolean sensitive;
    public final JSONObject data;

    public DomEvent(EventAction action, Point location, long timestamp, boolean sensitive, JSONObject data) {
        this.action = action;
        this.location = location;
        this.timestamp = timestamp;
        this.sensitive = sensitive;
        this.data = data;
    }

    /** Reads {"action": "Tap", "x": .., "y": .., "timestamp": .., "sensitive": ..}. */
    public static DomEvent fromJson(JSONObject json) {
        EventAction action = EnumUtils.valueOfIgnoreCase(EventAction.class, json.optString("action", "NonNative"));
        return new DomEvent(action != null ? action : EventAction.NonNative,
                new Point(json.optInt("x", -1), json.optInt("y", -1)),
                json.optLong("timestamp", System.currentTimeMillis()), json.optBoolean("sensitive", false), json);
    }

    public EventAction getAction() {
        return action;
    }

    public Point getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSensitive() {
        return sensitive;
    }
}
