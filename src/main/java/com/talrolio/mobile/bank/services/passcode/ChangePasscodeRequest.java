package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 *This class is used For JSON Request For Changing the Passcode and 
 *contains 2 properties as mention below
 */
public class ChangePasscodeRequest implements Serializable {

	/*Properties*/
	private static final long serialVersionUID = 1L;
	
	/** The new candidate passcode. */
	@JsonProperty("candidate")
	public String candidate;
	
	/** The current passcode. */
	@JsonProperty("current")
	public String current;
	
	

}
