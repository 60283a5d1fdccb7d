package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Contains address list json to send to server
 */

public class ChangeProfileAddressList implements Serializable {

	/**
	 * Serialized as {"addresses": {"Home": {...}}}, so only the home address is sent.
	 */
	private static final long serialVersionUID = 1L;
	
	/**Model Object for request address*/
	@JsonProperty("addresses")
	public GetHomeAddresses changeProfileAddressList;
	
}
