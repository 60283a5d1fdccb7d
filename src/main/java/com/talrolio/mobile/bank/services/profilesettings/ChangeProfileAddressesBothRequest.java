package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Contains lists of json to send to server
 */

public class ChangeProfileAddressesBothRequest implements Serializable {

	/**
	 * Sends the "addresses" object of ChangeProfileAddressList and an "email" string in one
	 * request body.
	 */
	private static final long serialVersionUID = 1L;
	
	/**Model Object for request address*/
	@JsonProperty("addresses")
	public GetHomeAddresses changeProfileAddressList;
	
	/**Model Object for request email*/
	@JsonProperty("email")
	public String email;
	
}
