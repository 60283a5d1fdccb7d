/*
 * Attribute holding a String value unchanged, tagged with type TYPE.
 */
package co.fenvomex.push.client.sdk.api.attribute;

public class StringAttribute extends Attribute {

    public static final String TYPE = "string";

    public StringAttribute(String key, String value){
        super(key, TYPE, value);
    }
}
