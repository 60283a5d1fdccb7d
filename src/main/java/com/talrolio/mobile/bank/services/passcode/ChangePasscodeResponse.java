package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *This class is used For JSON Response For Change Passcode and 
 *contains 1 property as mention below
 */
public class ChangePasscodeResponse implements Serializable {

	/*properties*/
	
	private static final long serialVersionUID = 8226231340327016989L;
	
	/** The message in the response. */
	@JsonProperty("message")
	private String message;
}
