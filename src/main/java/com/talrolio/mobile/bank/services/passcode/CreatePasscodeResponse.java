package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *This class is used For JSON Response For Create Passcode and 
 *contains 2 properties as mention below
 */
public class CreatePasscodeResponse implements Serializable {
	
	/*property*/
	private static final long serialVersionUID = 1L;
	
	/**
	 * Server message text. It is left null when the body is empty or cannot be parsed.
	 */
	@JsonProperty("message")
	public String message;
	
	public boolean noContent = false;
}
