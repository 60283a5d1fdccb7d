package co.fenvomex.push.client.sdk.api.attribute;

import android.content.Context;

import java.util.List;

import org.json.JSONException;

/**
 * Synchronous attribute operations; each may throw JSONException while the attribute list is being
 * serialized. The replace-all variant is deprecated in favour of add or delete.
 */
public interface UserAttributeApi {

    /**
     * Add/Update a list of attributes to the user (e.g. name, gender etc...).
     * @param context - The app context
     * @param attributes - A list of attributes
     */
    void addUserAttributes(Context context, List<Attribute> attributes) throws JSONException;

    /**
     * Completely replace all existing user attributes with the provided list of attributes
     * @param context - The app context
     * @param attributes - A list of attributes
     */
    @Deprecated
    void setUserAttributes(Context context, List<Attribute> attributes) throws JSONException;

    /**
     * Deletes specific user attributes (by key)
     * @param context - The app context
     * @param attributes - A list of attributes (keys)
     */
    void deleteUserAttributes(Context context, List<String> attributes) throws JSONException;
}
