/*
 * Boolean-valued attribute; its type string comes from StringDecoder at construction, not from the
 * TYPE constant.
 */
package co.fenvomex.push.client.sdk.api.attribute;

import app.strings.StringDecoder;

public class BooleanAttribute extends Attribute {
    public static final String TYPE = "boolean";

    public BooleanAttribute(String key, Boolean value){
        super(key, StringDecoder.decryptStringChecked("2847"), value);
    }
}
