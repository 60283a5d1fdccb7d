package app.message.model;

import java.util.Map;

/**
 * An event that the app tracks for the user: its name, its properties and when it happened.
 */
public class CustomEvent {
    private final String eventName;
    private final Map<String, Object> properties;
    private final long timeMillis;

    public CustomEvent(String eventName, Map<String, Object> properties, long timeMillis) {
        this.eventName = eventName;
        this.properties = properties;
        this.timeMillis = timeMillis;
    }
}
