package app.event3;

import org.json.JSONObject;

/**
 * JsonSupplier implementation which always supplies an empty JSONObject
 */
public class EmptyJsonSupplier implements JsonSupplier {
    public static final JsonSupplier EMPTY = new EmptyJsonSupplier();
    @Override
    public JSONObject toJson() {
        // Returns a new object on every call, so callers can modify it without affecting each
        // other.
        return new JSONObject();
    }
}
