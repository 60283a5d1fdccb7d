package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *This class is used For JSON Request For Create Passcode and 
 *contains 1 property as mention below
 */
public class CreatePasscodeRequest {

	/**
	 * The passcode proposed for creation, sent under the JSON key "candidate".
	 */
	@JsonProperty("candidate")
	public String candidate;

	/**
	 * The passcode in use, sent under "current" when the new one replaces it.
	 */
	@JsonProperty("current")
	@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
	public String current;

}
