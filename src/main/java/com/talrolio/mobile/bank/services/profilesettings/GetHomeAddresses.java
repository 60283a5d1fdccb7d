package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Contains list of address
 */

public class GetHomeAddresses implements Serializable {

	/**
	 * The JSON key is the capitalised "Home". Jackson matches keys by case by default, so "home"
	 * would not bind.
	 */
	private static final long serialVersionUID = 5719726947681233641L;
	
	/**Model Object for Getting home address*/
	@JsonProperty("Home")
	public GetProfileAddresses homeaddress;
	
}
