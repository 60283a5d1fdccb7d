package co.dortatix.attributes;

import co.dortatix.sdk.core.IsoDateUtils;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.BooleanAttribute;
import co.fenvomex.push.client.sdk.api.attribute.DateAttribute;
import co.fenvomex.push.client.sdk.api.attribute.NumberAttribute;
import co.fenvomex.push.client.sdk.api.attribute.StringAttribute;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attributes as JSON: {"key": ..., "type": ..., "value": ...}; the type picks the attribute class.
 */
public class AttributeSerializer {

    public enum Field { key, type, value }

    public static JSONObject toJSON(Attribute attribute) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(Field.key.name(), attribute.getKey());
        json.put(Field.type.name(), attribute.getType());
        json.put(Field.value.name(), attribute.getValue());
        return json;
    }

    public static JSONArray toJSONArray(List<Attribute> attributes) throws JSONException {
        JSONArray array = new JSONArray();
        for (Attribute attribute : attributes) {
            array.put(toJSON(attribute));
        }
        return array;
    }

    public static Attribute fromJSON(JSONObject json) throws JSONException {
        String key = json.getString(Field.key.name());
        String type = json.getString(Field.type.name());
        if (BooleanAttribute.TYPE.equals(type)) {
            return new BooleanAttribute(key, json.getBoolean(Field.value.name()));
        } else if (NumberAttribute.TYPE.equals(type)) {
            return new NumberAttribute(key, json.getDouble(Field.value.name()));
        } else if (DateAttribute.TYPE.equals(type)) {
            try {
                return new DateAttribute(key, IsoDateUtils.parseDate(json.getString(Field.value.name())));
            } catch (ParseException e) {
                throw new JSONException("Bad date attribute " + key);
            }
        }
        return new StringAttribute(key, json.getString(Field.value.name()));
    }

    public static List<Attribute> fromJSONArray(JSONArray array) throws JSONException {
        List<Attribute> attributes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            attributes.add(fromJSON(array.getJSONObject(i)));
        }
        return attributes;
    }
}
