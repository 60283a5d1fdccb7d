/*
 * Response model that reads message from the JSON "message" key; noContent starts false and,
 * lacking an annotation, maps by its field name.
 */
package com.talrolio.mobile.bank.passcode.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindPasscodeResponse implements Serializable {

	private static final long serialVersionUID = -7759986010582791152L;

	@SerializedName("message")	
	public String message;

	public boolean noContent = false;

}
