package co.dortatix.attributes;

import android.content.Context;

import co.dortatix.sdk.core.Logger;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;

import java.util.List;

import org.json.JSONException;

/**
 * Queues attribute updates and deletes for the upload, logging the ones that can't be written.
 */
class AttributesQueueManager {

    static void setAttributes(Context context, List<Attribute> attributes, boolean channel, boolean update, String requestId) {
        try {
            AttributeUploader.addToQueue(context, attributes, channel, update, requestId);
        } catch (JSONException e) {
            Logger.e("AttributesQueueManager", "Failed to queue attributes " + attributes, e, "Attr");
        }
    }

    static void deleteAttributes(Context context, List<String> attributeKeys, boolean channel, String requestId) {
        try {
            AttributeUploader.addToQueue(context, attributeKeys, channel, requestId);
        } catch (JSONException e) {
            Logger.e("AttributesQueueManager", "Failed to queue attribute keys " + attributeKeys, e, "Attr");
        }
    }
}
