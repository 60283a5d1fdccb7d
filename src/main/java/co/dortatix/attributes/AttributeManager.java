/*
 * Sends attribute changes for the channel or the user to the server, then records them in the
 * local AttributeStore and can broadcast them as an attributes operation. The Map-based entry
 * points read flags from which keys are present and pass the payload to the static workers,
 * turning IOExceptions into failed RequestResults. Each worker filters the payload through
 * AttributeStore and needs registration details with both a channel ID and a user ID. Only an HTTP
 * 202 reply counts as success, and only then is the local store updated.
 */
package co.dortatix.attributes;

import android.content.Context;
import android.os.Bundle;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.evtavia.mobile.push.sdk.LogTags;
import co.fenvomex.push.client.sdk.api.attribute.AttributesOperation;
import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.dortatix.mobile.push.sdk.api.RequestResult;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.dortatix.sdk.core.Logger;

import app.strings.StringDecoder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for storing and sending attributes to
 * the server.
 */
public class AttributeManager implements LogTags {

    private static final String TAG = "AttributesManager";

    /**
     * Only the presence of the "channels" and "update" keys is checked, not their values, so a map
     * holding "update" with any value makes isUpdate true. The payload string is read under a
     * separate key. This path always asks for a broadcast.
     */
    public RequestResult setAttributes(Context context, Map<String, String> values) {

        String method;
        method = StringDecoder.decryptStringChecked("3247");
        try {

            boolean isChannel = values.containsKey("channels");
            boolean isUpdate = values.containsKey("update");
            String message = values.get(StringDecoder.decryptStringChecked("3248"));
            Logger.d(TAG, "Set attributes will be sent to the server with isChannel = " +
                    isChannel + " & isUpdate = " + isUpdate, method);

            return AttributeManager.setAttributes(context, isChannel, isUpdate, message, true);

        } catch (MalformedURLException ex) {
            // MalformedURLException extends IOException, so it has to be caught first to get its
            // own log message.
            Logger.e(TAG, "Error while updating attributes with MCE. Malformed update URL.", ex, method, "SrvA");
            return new RequestResult(false, null, ex);
        } catch (IOException ex) {
            Logger.e(TAG, "Error while updating attributes with MCE", ex, method);
            return new RequestResult(false, null, ex);
        }
    }

    /**
     * Filtering comes before the registration check here, so a payload that filters to null
     * returns success even on an unregistered device. Exceptions from the HTTP helper propagate to
     * the caller.
     */
    public static RequestResult setAttributes(Context context, boolean isChannel, boolean isUpdate, String message, boolean broadcast) throws IOException {

        final String filteredMessage;
        // A null result from filterAttributes means there is nothing to send, and the final else
        // branch returns success with no response.
        filteredMessage = AttributeStore.filterAttributes( context, message );
        if ( filteredMessage != null ) {

            // If registered, send attributes to MCE
            RegistrationDetails regDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);

            // Both IDs must be present; if either is null, nothing is sent and a failure with no
            // response and no exception is returned.
            if (regDetails.getChannelId() != null && regDetails.getUserId() != null) {

                // The URL choice depends only on isChannel, and the HTTP verb depends only on
                // isUpdate, so the two flags combine freely.
                String url = "";
                    if ( isChannel ) {
                        url = AttributesEndpoint.URL.getChannelAttributesUrl(context);
                    } else {
                        url = AttributesEndpoint.URL.getUserAttributesUrl(context);
                    }

                    HttpHelper.Response response;
                    // isUpdate selects POST; without it the filtered JSON is sent with PUT.
                    if (!isUpdate) {
                        response = HttpHelper.sendJson(url, "PUT", filteredMessage);
                    } else {
                        response = HttpHelper.postJson(url, filteredMessage);
                    }

                    // Only 202 Accepted passes, so a 200 or 204 reply still returns failure, with
                    // the response attached so the caller can read the code.
                    if (response != null && response.getHttpResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
                        Logger.d(TAG, StringDecoder.decryptStringChecked("3246") + response.getHttpResponseCode(), "Attr", "SrvA");

                        // Broadcast action
                        if ( broadcast ) {
                            // A broadcast failure is only logged and does not change the success
                            // result.
                            try {
                                Bundle actionBundle = buildUpdateBundle( filteredMessage );
                                broadcastOperation( context, actionBundle );
                            } catch (JSONException e) {
                                Logger.e(TAG, "Failed to broadcast set attributes operation", e, "Attr");
                            }
                        }

                        // The store is updated only after the server has accepted the change. A
                        // parse failure here is logged, and the method still returns success.
                        try {
                            // Store attributes
                            AttributeStore.AttributeStoreHelper attrHelper = AttributeStore.getHelper( context );
                            // The filtered payload must be a JSON object with an "attributes"
                            // array; buildUpdateBundle relies on the same shape.
                            JSONObject object = new JSONObject( filteredMessage );
                            JSONArray attributes = object.getJSONArray( "attributes" );
                            attrHelper.storeAttributes(attributes);
                            Logger.d(TAG, "Stored attributes state: " + attrHelper.getAllStoredAttributes(), "Attr", "SrvA");
                        } catch ( JSONException e ) {
                            Logger.e(TAG, "Failed to store attributes: " + filteredMessage, e, "Attr");
                        }
                        return new RequestResult( true, response, null );
                    } else {
                        return new RequestResult( false, response, null );
                    }


            } else {
                Logger.i(TAG, "Device not registered - not sending attributes", "Attr");
                return new RequestResult(false, null, null);
            }
        } else {
            return new RequestResult( true, null, null );
        }
    }

    /**
     * Unlike the Map-based setAttributes, this entry point is static. The payload comes from the
     * "keys" entry, and the operation applies to the channel when a "channels" key is present.
     */
    public static RequestResult deleteAttributes(Context context, Map<String, String> values) {

        final String method;
        method = StringDecoder.decryptStringChecked("3241");
        try {
            boolean isChannel = values.containsKey("channels");
            String message = values.get("keys");

            return AttributeManager.deleteAttributes(context, isChannel, message, true);
        } catch ( MalformedURLException ex ) {
            // Here the decoded method string is passed as the log tag.
            Logger.e(method, StringDecoder.decryptStringChecked( "3242" ), ex, "Attr", "SrvA" );
            return new RequestResult(false, null, ex);
        } catch (IOException ex) {
            Logger.e(method, "Error while updating attributes with MCE", ex, "Attr");
            return new RequestResult(false, null, ex);
        }
    }

    /**
     * Unlike setAttributes, this checks registration before filtering, so an unregistered device
     * gets a failure even when the keys would filter to null.
     */
    public static RequestResult deleteAttributes(Context context, boolean isChannel, String message, boolean broadcast) throws IOException {

        // If registered, delete attributes on MCE
        RegistrationDetails regDetails = MceSdk.getRegistrationClient().getRegistrationDetails(context);

        if (regDetails.getChannelId() != null && regDetails.getUserId() != null) {
            // A null result from filterAttributeKeys means there are no keys to delete, and the
            // method returns success without a request.
            String filteredAttributes = AttributeStore.filterAttributeKeys( context, message );

            if ( filteredAttributes != null ) {
                String url = "";

                Logger.d(TAG, "Delete attributes will be sent to the server with isChannel = " + isChannel, "Attr");

                if (isChannel) {
                    url = AttributesEndpoint.URL.getChannelAttributesUrl(context);
                } else {
                    url = AttributesEndpoint.URL.getUserAttributesUrl(context);
                }


                // The filtered keys JSON is sent as the body of a DELETE request.
                HttpHelper.Response response = HttpHelper.deleteJson(url, filteredAttributes);
                // As with set, only 202 Accepted is treated as success.
                if (response != null && response.getHttpResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
                    Logger.d(TAG, StringDecoder.decryptStringChecked("3243") + response.getHttpResponseCode(), "Attr", "SrvA");


                    // The local removal happens before the broadcast, which is the reverse of the
                    // set path. A JSON error skips the removal without logging and moves on to the
                    // broadcast.
                    try {
                        // Remove attributes from the store
                        AttributeStore.AttributeStoreHelper attrHelper = AttributeStore.getHelper( context );
                        JSONObject object = new JSONObject( filteredAttributes );
                        // The filtered payload must hold a "keys" array for the local delete to
                        // happen.
                        JSONArray attributes = object.getJSONArray( "keys" );
                        attrHelper.deleteAttribute( attributes );
                        Logger.d(TAG, "Stored attributes state: " + attrHelper.getAllStoredAttributes(), "Attr");
                    } catch ( JSONException e ) {
                    }

                    // Broadcast action
                    if ( broadcast ) {
                        try {
                            Bundle actionBundle = buildDeleteBundle( filteredAttributes );
                            broadcastOperation( context, actionBundle );
                        } catch (JSONException e) {
                            Logger.e(TAG, "Failed to broadcast set attributes operation", e, "Attr");
                        }
                    }

                    // Success is returned whether or not the local removal or the broadcast
                    // worked.
                    return new RequestResult(true, response, null);
                } else {
                    return new RequestResult(false, response, null);
                }
            } else {
                return new RequestResult( true, null, null );
            }
        }else {
            Logger.i(TAG, "Device not registered - not deleting attributes");
            return new RequestResult(false, null, null);
        }
    }

    /**
     * Wraps the "attributes" array as a JSON string together with the updateAttributes operation
     * type, which is the enum constant's name.
     */
    private static Bundle buildUpdateBundle( String message ) throws JSONException {
        JSONObject object = new JSONObject( message );
        JSONArray attributes = object.getJSONArray( "attributes" );

        Bundle actionBundle = new Bundle();
        actionBundle.putString("co.ralbevio.mobile.push.sdk.OPERATION_TYPE", AttributesOperation.AttributesOperationType.updateAttributes.name());
        actionBundle.putString(StringDecoder.decryptStringChecked("3245"), attributes.toString());

        return actionBundle;
    }

    /**
     * Sets the deleteAttributes operation type and stores the extracted keys array as a JSON
     * string under the attribute-keys extra.
     */
    private static Bundle buildDeleteBundle( String message ) throws JSONException {
        JSONObject object = new JSONObject( message );
        JSONArray keys = object.getJSONArray( StringDecoder.decryptStringChecked("3244") );

        Bundle actionBundle = new Bundle();
        actionBundle.putString("co.ralbevio.mobile.push.sdk.OPERATION_TYPE", AttributesOperation.AttributesOperationType.deleteAttributes.name());
        actionBundle.putString("co.ralbevio.mobile.push.sdk.ATTRIBUTE_KEYS", keys.toString());

        return actionBundle;
    }

    /**
     * All attribute broadcasts share the ATTRIBUTES_OPERATION action; the bundle carries the
     * operation type and data.
     */
    private static void broadcastOperation( Context context, Bundle actionBundle ) throws JSONException {

        MessagingManager.broadcastFeedback(context, EventTypes.EventGroup.BroadcastAction.ATTRIBUTES_OPERATION, actionBundle, null);
    }
}
