package app.mixpanel;

import org.json.JSONObject;

/**
 * Interface for a listener for adding modifiers to mixpanel event details.
 */
public interface EventDetailsModifier {
    /**
     * The shown caller ignores the return value, so changes must be made to the passed object.
     */
    JSONObject updateEventDetails(JSONObject currentEventDetails);
}
