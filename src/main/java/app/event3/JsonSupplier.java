package app.event3;

import org.json.JSONObject;

/**
 * Interface for classes which can generate their corresponding values as JSONObject
 */
public interface JsonSupplier {
    /**
     * EventBuilder calls this once, when the value is set, not at build time.
     */
    public JSONObject toJson();
}
