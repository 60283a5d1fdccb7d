/*
 * Accepts requests to set or delete user-level and channel-level attributes and queues them
 * through AttributesQueueManager. When a caller supplies a callback, each request gets a random
 * UUID, and a PendingCallback is stored under that id in a shared static map until notifySuccess
 * is called with the id. AttributesTask records which operation was asked for and can also carry
 * it out at once through setAttributesNow or deleteAttributesNow. Both of those methods check that
 * the registration has a user id and a channel id before passing JSON strings to AttributeManager.
 */
package co.dortatix.attributes;

import android.content.Context;

import co.dortatix.sdk.core.AttributesJson;
import co.dortatix.sdk.core.Logger;
import co.evtavia.mobile.push.sdk.LogTags;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.OperationCallback;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.AttributesOperation;
import co.fenvomex.push.client.sdk.api.attribute.UserAttributeCallbackApi;

import app.strings.StringDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class AttributesClient implements UserAttributeCallbackApi, co.meltevo.mobile.push.sdk.attributes.AttributesClient, LogTags {

    private static final String TAG = "AttributesClient";
    /**
     * A single-thread executor runs submitted tasks one at a time, in the order they are
     * submitted. It is shared by every client built with the no-argument constructor.
     */
    private static final Executor ATTRIBUTE_OPERATIONS_EXECUTOR = Executors.newSingleThreadExecutor();

    // Callbacks waiting for the queued request with the given id to complete
    static final Map<String, PendingCallback> REQUEST_ID_TO_CALLBACK = new HashMap<>();

    /**
     * Looks up the id, notifies the callback with a plain success result and removes the entry,
     * all under the map lock. An unknown id, a null id or an id already notified does nothing, so
     * a registered callback fires at most once through this path. The callback runs while the lock
     * is held.
     */
    static void notifySuccess(final String requestId) {
        synchronized (REQUEST_ID_TO_CALLBACK) {
            final PendingCallback pendingCallback = REQUEST_ID_TO_CALLBACK.get(requestId);
            if (pendingCallback != null) {
                pendingCallback.notifySuccess();
                REQUEST_ID_TO_CALLBACK.remove(requestId);
            }
        }
    }

    private Executor executor;

    public AttributesClient(final Executor executor) {
        this.executor = executor;
    }

    public AttributesClient() {
        this(ATTRIBUTE_OPERATIONS_EXECUTOR);
    }

    @Override
    public void setUserAttributes(Context context, List<Attribute> attributes, OperationCallback<AttributesOperation> callback) {
        // Same as addUserAttributes: both queue a user-level update with the update flag set to
        // true.
        addUserAttributes(context, attributes, callback);
    }

    @Override
    public void addUserAttributes(final Context context, final List<Attribute> attributes, final OperationCallback<AttributesOperation> callback) {
        String requestId = null;
        // A request id is created only when there is a callback to notify later. Otherwise the
        // queue receives a null id and nothing is registered.
        if (callback != null) {
            requestId = UUID.randomUUID().toString();
            synchronized (REQUEST_ID_TO_CALLBACK) {
                // The callback is registered before the request is queued, so a completion
                // reported while queueing is still in progress can find the entry.
                REQUEST_ID_TO_CALLBACK.put(requestId, new PendingCallback(callback, AttributesTask.createUpdate(AttributesClient.this, context, attributes, callback)));
            }
        }
        // The first false marks this as user-level rather than channel-level, and the true
        // requests an update.
        AttributesQueueManager.setAttributes(context, attributes, false, true, requestId);
    }

    @Override
    public void deleteUserAttributes(final Context context, final List<String> attributeKeys, final OperationCallback<AttributesOperation> callback) {
        String requestId = null;
        if (callback != null) {
            requestId = UUID.randomUUID().toString();
            synchronized (REQUEST_ID_TO_CALLBACK) {
                REQUEST_ID_TO_CALLBACK.put(requestId, new PendingCallback(callback, AttributesTask.createDelete(AttributesClient.this, context, attributeKeys, callback)));
            }
        }
        // The false marks this as a user-level delete.
        AttributesQueueManager.deleteAttributes(context, attributeKeys, false, requestId);
    }

    @Override
    public void updateChannelAttributes(final Context context, final List<Attribute> attributes, final OperationCallback<AttributesOperation> callback) {
        String requestId = null;
        if (callback != null) {
            requestId = UUID.randomUUID().toString();
            synchronized (REQUEST_ID_TO_CALLBACK) {
                REQUEST_ID_TO_CALLBACK.put(requestId, new PendingCallback(callback, AttributesTask.createChannelUpdate(AttributesClient.this, context, attributes, callback)));
            }
        }
        // Identical to addUserAttributes except the channel flag is true.
        AttributesQueueManager.setAttributes(context, attributes, true, true, requestId);
    }

    @Override
    public void deleteChannelAttributes(final Context context, final List<String> attributeKeys, final OperationCallback<AttributesOperation> callback) {
        String requestId = null;
        if (callback != null) {
            requestId = UUID.randomUUID().toString();
            synchronized (REQUEST_ID_TO_CALLBACK) {
                REQUEST_ID_TO_CALLBACK.put(requestId, new PendingCallback(callback, AttributesTask.createChannelDelete(AttributesClient.this, context, attributeKeys, callback)));
            }
        }
        // The true marks this as a channel-level delete.
        AttributesQueueManager.deleteAttributes(context, attributeKeys, true, requestId);
    }

    static void executeTask(final AttributesTask task, final Executor executor) {
        executor.execute(task);
    }

    /**
     * Pairs the caller's callback with the operation it asked for, so the success notification
     * reports which request finished.
     */
    static class PendingCallback {

        private AttributesOperation attributesOperation;
        private OperationCallback<AttributesOperation> callback;

        public PendingCallback(final OperationCallback<AttributesOperation> callback, final AttributesOperation attributesOperation) {
            this.attributesOperation = attributesOperation;
            this.callback = callback;
        }

        public void notifySuccess() {
            callback.onSuccess(attributesOperation, new RequestResult(true, null, null));
        }
    }


    /**
     * Acts both as the AttributesOperation passed back to callbacks and as a Runnable that
     * performs the request immediately. Update factories set only the attributes list and delete
     * factories set only the key list, so the other list stays null.
     */
    private static class AttributesTask implements AttributesOperation, Runnable {

        private Context context;
        private List<Attribute> attributes;
        private List<String> attributeKeys;
        private AttributesOperationType type;
        private OperationCallback<AttributesOperation> callback;
        private boolean channel;
        private AttributesClient client;

        /**
         * The four factories cover each combination of update or delete with user or channel. Each
         * always pairs updateAttributes with an attribute list and deleteAttributes with a key
         * list.
         */
        static AttributesTask createUpdate(final AttributesClient attributesClient, final Context context, final List<Attribute> attributes, final OperationCallback<AttributesOperation> callback) {
            return new AttributesTask(attributesClient, context, attributes, null, AttributesOperationType.updateAttributes, callback, false);
        }

        static AttributesTask createDelete(final AttributesClient attributesClient, final Context context, final List<String> attributeKeys, final OperationCallback<AttributesOperation> callback) {
            return new AttributesTask(attributesClient, context, null, attributeKeys, AttributesOperationType.deleteAttributes, callback, false);
        }

        static AttributesTask createChannelUpdate(final AttributesClient attributesClient, final Context context, final List<Attribute> attributes, final OperationCallback<AttributesOperation> callback) {
            return new AttributesTask(attributesClient, context, attributes, null, AttributesOperationType.updateAttributes, callback, true);
        }

        static AttributesTask createChannelDelete(final AttributesClient attributesClient, final Context context, final List<String> attributeKeys, final OperationCallback<AttributesOperation> callback) {
            return new AttributesTask(attributesClient, context, null, attributeKeys, AttributesOperationType.deleteAttributes, callback, true);
        }

        private AttributesTask(final AttributesClient attributesClient, final Context context, final List<Attribute> attributes, final List<String> attributeKeys,
                               final AttributesOperationType type, final OperationCallback<AttributesOperation> callback, final boolean channel) {
            this.client = attributesClient;
            this.context = context;
            this.attributes = attributes;
            this.attributeKeys = attributeKeys;
            this.type = type;
            this.callback = callback;
            this.channel = channel;
        }

        @Override
        public List<Attribute> getAttributes() {
            return this.attributes;
        }

        @Override
        public List<String> getAttributeKeys() {
            return this.attributeKeys;
        }

        @Override
        public AttributesOperationType getType() {
            return this.type;
        }

        @Override
        public boolean isChannel() {
            return this.channel;
        }

        @Override
        public void run() {
            try {
                RequestResult result = null;
                switch (type) {
                    case updateAttributes:
                        // The update flag is true and isFirstTime is false, matching what the
                        // public update methods ask for.
                        result = client.setAttributesNow(context, attributes, channel, true, false);
                        break;
                    case deleteAttributes:
                        result = client.deleteAttributesNow(context, attributeKeys, channel, false);
                        break;
                }
                // The switch has a case for both operation types. A null result would throw here,
                // and the catch below would report it as a failure.
                if (result.isSuccess()) {
                    callback.onSuccess(this, result);
                } else {
                    callback.onFailure(this, result);
                }
            } catch (Throwable t) {
                // Any Throwable raised inside the try becomes onFailure with the Throwable
                // attached and no other data. This includes JSON and IO errors from the request
                // methods and anything thrown by callback.onSuccess.
                callback.onFailure(this, new RequestResult(false, null, t));
            }
        }
    }

    /**
     * Runs the set request at once on the calling thread and returns AttributeManager's result. It
     * returns its own result only for an empty list or missing registration ids.
     */
    public RequestResult setAttributesNow(Context context, final List<Attribute> attributes, final boolean channel, final boolean update, boolean isFirstTime) throws JSONException, IOException {
        Logger.d(TAG, "SDK set attributes now was called with channel = " + channel + StringDecoder.decryptStringChecked("3039") + update, "Attr");
        // An empty list counts as success without reading registration details. For example, an
        // empty list returns RequestResult(true, null, null) and nothing is sent.
        if (!attributes.isEmpty()) {
            final RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
            // Both ids are required. If either one is null, the request is abandoned with a
            // failure result that has no further detail.
            if (registrationDetails.getUserId() == null || registrationDetails.getChannelId() == null) {
                Logger.d(TAG, "User id or channel id are missing. Set attributes was canceled", "Attr");
                return new RequestResult(false, null, null);
            }
            return AttributeManager.setAttributes(context, channel, update, AttributesJson.getAttributesAsString(attributes), isFirstTime);
        }
        return new RequestResult(true, null, null);
    }

    /**
     * Unlike setAttributesNow, this method has no empty-list shortcut. An empty key list still
     * goes through the registration check and on to AttributeManager.
     */
    public RequestResult deleteAttributesNow(Context context, final List<String> attributeKeys, final boolean channel, boolean isFirstTime) throws JSONException, IOException {
        Logger.d(TAG, new StringBuilder(StringDecoder.decryptStringChecked("3038")).append(channel).toString(), "Attr");
        final RegistrationDetails registrationDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);
        if (registrationDetails.getUserId() == null || registrationDetails.getChannelId() == null) {
            Logger.d(TAG, "User id or channel id are missing. Delete attributes was canceled", "Attr");
            return new RequestResult(false, null, null);
        }
        return AttributeManager.deleteAttributes(context, channel, AttributesJson.getAttributeKeysAsString(attributeKeys), isFirstTime);
    }

}
