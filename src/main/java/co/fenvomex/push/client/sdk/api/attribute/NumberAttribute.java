/*
 * Attribute holding a Number value unchanged, tagged with type TYPE.
 */
package co.fenvomex.push.client.sdk.api.attribute;

public class NumberAttribute extends Attribute {
    public static final String TYPE = "number";
    public NumberAttribute(String key, Number value) {
        super(key, TYPE, value);
    }
}
