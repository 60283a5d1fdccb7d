/*
 * Implements the public user and channel attribute API by handing each request to
 * AttributeUploader's queue. Each call first reads the registration details on the caller's thread
 * and goes ahead only if both a user id and a channel id are present. The queueing itself runs as
 * a task on one static single-thread executor, so the caller returns at once. Tasks from all
 * instances run one at a time, in the order they were submitted.
 */
package co.dortatix.attributes;

import android.content.Context;

import co.evtavia.mobile.push.sdk.LogTags;
import co.meltevo.mobile.push.sdk.attributes.QueuedAttributesClient;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.UserAttributeApi;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Attribute calls return at once; the queueing happens on a shared background thread.
 */
public class AttributesClient2 implements UserAttributeApi, QueuedAttributesClient, LogTags {

    private static final String TAG = "AttributesClient";
    /**
     * A single worker thread means set and delete tasks never overlap and reach the queue in call
     * order.
     */
    private static final Executor ATTRIBUTE_OPERATIONS_EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void setUserAttributes(Context context, List<Attribute> attributes) throws JSONException {
        addUserAttributes(context, attributes);
    }

    @Override
    public void addUserAttributes(Context context, List<Attribute> attributes) throws JSONException {
        // channel = false selects user attributes. The request id is null for every call made from
        // the public API.
        setAttributes(context, attributes, false, true, null);
    }

    @Override
    public void deleteUserAttributes(Context context, List<String> keys) throws JSONException {
        removeAttributes(context, keys, false, null);
    }

    @Override
    public void updateChannelAttributes(Context context, List<Attribute> attributes) throws JSONException {
        setAttributes(context, attributes, true, true, null);
    }

    @Override
    public void deleteChannelAttributes(Context context, List<String> keys) throws JSONException {
        removeAttributes(context, keys, true, null);
    }

    /**
     * Registration is checked when the method is called, not when the task runs. With a missing
     * id, only a debug line is logged. Nothing is queued and the caller sees no error, which is
     * also why the public methods' declared JSONException is never thrown from here.
     */
    static void setAttributes(final Context context, final List<Attribute> attributes, final boolean channel, final boolean update, final String requestId) {
        String logTag = StringDecoder.decryptStringChecked("3472");
        Logger.d(TAG, "SDK set attributes was called with channel = " + channel + " & update = " + update, logTag);
        RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);

        if (registrationDetails.getUserId() != null && registrationDetails.getChannelId() != null) {
            ATTRIBUTE_OPERATIONS_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String tag = StringDecoder.decryptStringChecked("3413");
                    try {
                        AttributeUploader.addToQueue(context, attributes, channel, update, requestId);
                        Logger.d(tag, "Attributes service was initialized with set attributes", "Attr");
                    } catch (JSONException e) {
                        Logger.e(tag, "JSON error while creating attributes", e, "Attr");
                    }
                }
            });

        } else {
            Logger.d(TAG, "User id or channel id are missing. Set attributes was canceled", logTag);
        }
    }

    /**
     * Follows the same registration check and executor path as setAttributes, but queues attribute
     * keys for deletion instead of attributes.
     */
    static void removeAttributes(final Context context, final List<String> attributeKeys, final boolean channel, final String requestId) {
        String logTag = StringDecoder.decryptStringChecked("3471");
        Logger.d(TAG, "SDK delete attributes was called with channel = " + channel, logTag);
        RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);

        if (registrationDetails.getUserId() != null && registrationDetails.getChannelId() != null) {
            ATTRIBUTE_OPERATIONS_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    String runTag = StringDecoder.decryptStringChecked("3431");
                    try {
                        AttributeUploader.addToQueue(context, attributeKeys, channel, requestId);
                        Logger.d(TAG, "Attributes service was initialized with delete attributes", runTag);
                    } catch (JSONException e) {
                        Logger.e(TAG, "JSON error while creating attribute keys", e, runTag);
                    }
                }
            });
        } else {
            Logger.d(TAG, "User id or channel id are missing. Delete attributes was canceled", logTag);
        }
    }
}
