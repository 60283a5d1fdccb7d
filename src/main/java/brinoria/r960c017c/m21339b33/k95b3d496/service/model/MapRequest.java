package brinoria.r960c017c.m21339b33.k95b3d496.service.model;

import java.util.Map;
import app.message.model.CustomEvent;

/**
 * Uploads a batch of analytics events, keyed by their ids.
 */
public class MapRequest implements BaseRequest {
    private String id;
    private Map<String, CustomEvent> events;

    public MapRequest(String id, Map<String, CustomEvent> events) {
        this.id = id;
        this.events = events;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, CustomEvent> getEvents() {
        return events;
    }

    public void setEvents(Map<String, CustomEvent> events) {
        this.events = events;
    }

}
