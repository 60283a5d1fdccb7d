package co.fenvomex.push.client.sdk.api.attribute;

import android.content.Context;

import co.dortatix.mobile.push.sdk.api.OperationCallback;

import java.util.List;

/**
 * Callback-based variants of the attribute operations, all deprecated. Results are reported
 * through an OperationCallback typed with AttributesOperation rather than by a return value or a
 * thrown JSONException.
 */
public interface UserAttributeCallbackApi {

    /**
     * Deletes specific user attributes (by key)
     * @param context - The app context
     * @param attributes - A list of attributes (keys)
     * @param callback - completion handler
     */
    @Deprecated
    public void deleteUserAttributes(Context context, List<String> attributes, OperationCallback<AttributesOperation> callback);

    /**
     * Add/Update a list of attributes to the user (e.g. name, gender etc...).
     * @param context - The app context
     * @param attributes - A list of attributes
     * @param callback - completion handler
     */
    @Deprecated
    public void addUserAttributes(Context context, List<Attribute> attributes, OperationCallback<AttributesOperation> callback);


    /**
     * Completely replace all existing user attributes with the provided list of attributes
     * @param context - The app context
     * @param attributes - A list of attributes
     * @param callback - completion handler
     */
    @Deprecated
    public void setUserAttributes(Context context, List<Attribute> attributes, OperationCallback<AttributesOperation> callback);
}
