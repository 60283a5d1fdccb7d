package co.quanenix.mobile.push.sdk.events;

import co.dortatix.attributes.AttributeSerializer;
import co.dortatix.sdk.core.IsoDateUtils;
import co.quanenix.mobile.sdk.core.api.event.Event2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events as the server takes them: type, name, ISO timestamp, attributes, attribution, mailingId.
 */
public class EventsJsonParser {

    public static JSONArray toJsonArray(Event2[] events) throws JSONException {
        return toJsonArray(Arrays.asList(events));
    }

    public static JSONArray toJsonArray(List<? extends Event2> events) throws JSONException {
        JSONArray array = new JSONArray();
        for (Event2 event : events) {
            JSONObject json = new JSONObject();
            json.put("type", event.getType());
            json.put("name", event.getName());
            json.put("timestamp", IsoDateUtils.toString(event.getTimestamp()));
            if (event.getAttributes() != null) {
                json.put("attributes", AttributeSerializer.toJSONArray(event.getAttributes()));
            }
            json.putOpt("attribution", event.getAttribution());
            json.putOpt("mailingId", event.getMailingId());
            array.put(json);
        }
        return array;
    }

    public static List<Event2> fromJSONArray(JSONArray array) throws JSONException, ParseException {
        List<Event2> events = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            JSONArray attributes = json.optJSONArray("attributes");
            events.add(new Event2(json.getString("type"), json.getString("name"), IsoDateUtils.parseDate(json.getString("timestamp")),
                    attributes != null ? AttributeSerializer.fromJSONArray(attributes) : null,
                    json.optString("attribution", null), json.optString("mailingId", null)));
        }
        return events;
    }
}
