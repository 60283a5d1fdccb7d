/*
 * Request body carrying the new PIN; ChangePinServiceCall also returns this type, setting
 * noContent when the reply is HTTP 204.
 */
package com.talrolio.mobile.bank.services.debitcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePinRequest implements Serializable {

	@SerializedName("newPin")
    public String newPin;
	
	public boolean noContent = false;
	
	private static final long serialVersionUID = -5028121536143983408L;
}
