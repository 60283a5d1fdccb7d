package co.meltevo.mobile.push.sdk.attributes;

import android.content.Context;

import co.fenvomex.push.client.sdk.api.attribute.Attribute;

import java.util.List;

import org.json.JSONException;

/**
 * Takes attribute changes without a callback. Each method may throw JSONException, so callers must
 * handle a change that cannot be serialized.
 */
public interface QueuedAttributesClient {

  /**
   * Updates the channel attributes with the given list of attributes
   *
   * @param context           the application context
   * @param currentAttributes the list of attributes to be updated
   */
  void updateChannelAttributes(Context context, List<Attribute> currentAttributes)
          throws JSONException;

  /**
   * Deletes the channel attributes with the given keys
   *
   * @param context         the application context
   * @param attributesToDelete the keys of attributes to be deleted
   */
  void deleteChannelAttributes(Context context, List<String> attributesToDelete)
          throws JSONException;

}
