/*
 * Abstract holder for a keyed, typed attribute value, extended by the Boolean, Date, Number and
 * String attributes. The constructor fixes key, type and value; no setters exist.
 */
package co.fenvomex.push.client.sdk.api.attribute;

import app.strings.StringDecoder;

/**
 * Base class for attributes
 */

public abstract class Attribute {

    protected String type;
    protected String key;
    protected Object value;

	protected Attribute(String key, String type, Object value){
       
        // Only key and type are checked here; a null value is accepted and shows as null in
        // toString.
        if (key == null || type == null) 
		throw new IllegalArgumentException(StringDecoder.decryptStringChecked("2826"));
        this.key = key;
        this.type = type;
        this.value = value;
	}

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}
	
	public Object getValue() {
		return value;
	}

	@Override
	public String toString(){
		return "{key = " + key + ", type = " + type + ", value = " + value +"}";
	}
	

}
