package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class is used For JSON Request For Reset Passcode and 
 * contains 1 property as mention below
 */
public class ResetPasscodeRequest implements Serializable {
	
	/*property*/
	private static final long serialVersionUID = 8469097259680791517L;
	
	/** The candidate passcode. */
	@JsonProperty("candidate")
	public String candidate;
	
}
