package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Contains request json to send to server
 */
public class ChangeProfileRequest implements Serializable {

	/**
	 * Body for the email-only constructor of ChangeProfileServicecall. Only "email" is sent.
	 */
	private static final long serialVersionUID = 4501104561527239467L;
	
	/**Model Object for request*/
	@JsonProperty("email")
	public String email;
	
}
