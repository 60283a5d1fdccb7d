package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class is used For JSON Response For ResetPassCode and 
 * contains 1 property as mention below
 */
public class ResetPasscodeResponse implements Serializable {
	
	/*property*/
	private static final long serialVersionUID = 8226231340327016989L;

	/**
	 * The annotation lets Jackson fill this private field from the "message" key.
	 */
	@JsonProperty("message")
	private String message;
}
