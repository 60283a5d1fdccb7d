/*
 * Request body holding the current passcode, serialized by Jackson under the JSON key current.
 */
package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VerifyCurrentPasscodeRequest implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("current")
	public String current; 
				
}
