package app.event.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A struggle found on an event: its type, whether the repeated actions filled the trigger, and
 * how many were accepted.
 */
public class Config {

    public enum EventType {
        DEAD_CLICK("deadClick"),
        TOO_MANY_TILTS("tooManyTilts"),
        RAGE_CLICK("rageClick"),
        ZOOM("zoom"),
        FORM_VALIDATION_ERROR("formValidationError");

        public final String key;

        EventType(String key) {
            this.key = key;
        }
    }

    public final EventType type;
    public final boolean counterFull;
    public final Integer count;

    public Config(EventType type, boolean counterFull, Integer count) {
        this.type = type;
        this.counterFull = counterFull;
        this.count = count;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.key);
            json.put("triggered", counterFull);
            if (count != null) {
                json.put("count", count);
            }
        } catch (JSONException e) {
            // keys and values are plain, so this never happens
        }
        return json;
    }
}
