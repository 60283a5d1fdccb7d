/*
 * Result of the PIN encryption call: the encrypted old and new PIN, plus a status read from the
 * JSON key Status.
 */
package com.talrolio.mobile.bank.services.debitcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EncryptPinResponse implements Serializable {
	
	@SerializedName("EncOldPIN")
    public String EncOldPIN;
	
	@SerializedName("EncNewPIN")
    public String EncNewPIN;
	
	@SerializedName("Status")
    public String StatusCode;
	
	private static final long serialVersionUID = 6869847669049864117L;
}
