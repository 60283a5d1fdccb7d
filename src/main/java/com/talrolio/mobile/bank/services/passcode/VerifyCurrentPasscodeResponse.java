package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Response Pojo of the service call that verifies the current passcode of the user
 */
public class VerifyCurrentPasscodeResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;
	 @JsonProperty("message")
	 private String message;
	 
	 /**
	  * Set to true only when the server answers 204, since then there is no body for message to be
	  * read from.
	  */
	 public boolean noContent=false;

}
