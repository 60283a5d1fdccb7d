package co.meltevo.mobile.push.sdk.attributes;

import android.content.Context;

import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.fenvomex.push.client.sdk.api.attribute.AttributesOperation;
import co.dortatix.mobile.push.sdk.api.OperationCallback;

import java.util.List;

/**
 * Sends channel attribute changes right away and reports the result to the given callback.
 * QueuedAttributesClient is the variant that takes no callback.
 */
public interface AttributesClient {

  /**
   * Updates the channel attributes with the given list of attributes
   *
   * @param context           the application context
   * @param currentAttributes the list of attributes to be updated
   */
  void updateChannelAttributes(Context context, List<Attribute> currentAttributes,
          OperationCallback<AttributesOperation> callback);

  /**
   * Deletes the channel attributes with the given keys
   *
   * @param context         the application context
   * @param attributesToDelete the keys of attributes to be deleted
   */
  void deleteChannelAttributes(Context context, List<String> attributesToDelete,
          OperationCallback<AttributesOperation> callback);

}
