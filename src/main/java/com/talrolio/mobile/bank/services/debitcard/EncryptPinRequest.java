/*
 * Request body for the PIN encryption call, serialized with capitalized JSON keys and carrying the
 * session ID, token, and old and new PIN.
 */
package com.talrolio.mobile.bank.services.debitcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EncryptPinRequest implements Serializable{
	
	@SerializedName("SessionID")
	public String SessionID;
	@SerializedName("Token")
    public String Token;
	@SerializedName("OldPIN")
    public String OldPIN;
	@SerializedName("NewPIN")
    public String NewPIN;
	
	private static final long serialVersionUID = 7432764788124338254L;
}
