package co.dortatix.attributes;

import android.content.Context;

import co.dallavan.QueueListener;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.dortatix.sdk.core.AttributesJson;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;

import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The queue of attribute updates and deletes; each task is sent by AttributeManager.
 */
public class AttributeUploader extends QueueListener {

    private static final String REQUEST_ID = "requestId";

    public AttributeUploader() {
        super(AttributeUploader.class.getName());
    }

    /** Queues setting (or updating) the user's or the channel's attributes. */
    public static void addToQueue(Context context, List<Attribute> attributes, boolean channel, boolean update, String requestId) throws JSONException {
        Map<String, String> extras = extras(channel, requestId);
        if (update) {
            extras.put("update", "true");
        }
        extras.put(StringDecoder.decryptStringChecked("3248"), AttributesJson.getAttributesAsString(attributes));
        new AttributesQueueProvider(context).add(new AttributeUploader(), extras);
    }

    /** Queues deleting the user's or the channel's attributes of these keys. */
    public static void addToQueue(Context context, List<String> attributeKeys, boolean channel, String requestId) throws JSONException {
        Map<String, String> extras = extras(channel, requestId);
        extras.put("keys", AttributesJson.getAttributeKeysAsString(attributeKeys));
        new AttributesQueueProvider(context).add(new AttributeUploader(), extras);
    }

    private static Map<String, String> extras(boolean channel, String requestId) {
        Map<String, String> extras = new HashMap<>();
        if (channel) {
            extras.put("channels", "true");
        }
        if (requestId != null) {
            extras.put(REQUEST_ID, requestId);
        }
        return extras;
    }

    @Override
    public QueueResult onQueueTrigger(Context context, Map<String, String> extras) {
        if (extras == null) {
            return new QueueResult(false);
        }
        RequestResult result = extras.containsKey("keys")
                ? AttributeManager.deleteAttributes(context, extras)
                : new AttributeManager().setAttributes(context, extras);
        if (result.isSuccess() && extras.get(REQUEST_ID) != null) {
            AttributesClient.notifySuccess(extras.get(REQUEST_ID));
        }
        return new QueueResult(result.isSuccess(), result.getHttpResponse());
    }

    @Override
    public QueueManager getQueueManger(Context context) {
        return new AttributesQueueProvider(context);
    }

    @Override
    protected BackoffPolicy getBackoff(Context context) {
        return new TaskResultHandler().getBackoff(context);
    }

    @Override
    public Class getJobClass(Context context) {
        return TaskResultHandler.class;
    }
}
