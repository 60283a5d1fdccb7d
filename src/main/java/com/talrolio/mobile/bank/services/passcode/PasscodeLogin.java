package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class is used For JSON Request For Passcode Login
 */
public class PasscodeLogin implements Serializable{
	
	/*properties*/
		
	private static final long serialVersionUID = -5356823769974909185L;

	/** passcode is the number selected by the user. */
	@JsonProperty("passcode")
	public String passcode;
	
	/**
	 * Sent as "deviceId" alongside the passcode, so the login request body carries both fields
	 * together.
	 */
	@JsonProperty("deviceId")
	public String deviceId;

}
