/*
 * Turns attribute lists and attribute-key lists into JSON text, each wrapped in a one-member
 * object under a fixed extras key. The string getters call the builders, the builders call the
 * array converters, and the constants name the fields used.
 */
package co.dortatix.sdk.core;

import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.dortatix.attributes.AttributeSerializer;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;

import app.strings.StringDecoder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributesJson {
    public static final String ATTRIBUTES_EXTRAS_KEY = "attributes";
    public static final String ATTRIBUTE_KEYS_EXTRAS_KEY = "keys";
    public static final String UPDATE_ATTRIBUTES_FLAG_EXTRAS_KEY = "update";
    /**
     * Computed once during class initialization by the decoder call, unlike the three literal keys
     * above.
     */
    public static final String CHANNEL_ATTRIBUTES_FLAG_EXTRAS_KEY = StringDecoder.decryptStringChecked("4054");

    /**
     * Gives the same text as buildAttributesJson; the whole array sits under "attributes".
     */
    public static String getAttributesAsString(List<Attribute> attributes) throws JSONException {
        return buildAttributesJson(attributes);
    }

    public static String getAttributeKeysAsString(List<String> attributeKeys) throws JSONException {
        return buildKeysJson(attributeKeys);
    }

    public static JSONArray toAttributesArray(List<Attribute> attributes) throws JSONException {
        return AttributeSerializer.toJSONArray(attributes);
    }

    public static JSONArray toKeysArray(List<String> attributeKeys) throws JSONException {
        return MessagingManager.JsonUtils.toJsonArray(attributeKeys);
    }

    public static String buildKeysJson(List<String> attributeKeys) throws JSONException {
        JSONObject json = new JSONObject();
        // The keys array is the only member, so ["a","b"] gives {"keys":["a","b"]}.
        json.put(ATTRIBUTE_KEYS_EXTRAS_KEY, toKeysArray(attributeKeys));
        return json.toString();
    }

    public static String buildAttributesJson(List<Attribute> attributes) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ATTRIBUTES_EXTRAS_KEY, toAttributesArray(attributes));
        return json.toString();
    }
}
