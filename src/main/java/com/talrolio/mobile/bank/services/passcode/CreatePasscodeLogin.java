package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *This class is used For JSON Request For Create Passcode and 
 *contains 1 property as mention below
 */
public class CreatePasscodeLogin {

	/** The candidate passcode. */
	@JsonProperty("candidate")
	private String candidate;

}
