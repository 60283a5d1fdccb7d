package co.fenvomex.push.client.sdk.api.attribute;

import java.util.List;

/**
 * An update or delete of user or channel attributes.
 */
public interface AttributesOperation {

    enum AttributesOperationType { updateAttributes, deleteAttributes }

    List<Attribute> getAttributes();

    List<String> getAttributeKeys();

    AttributesOperationType getType();

    boolean isChannel();
}
