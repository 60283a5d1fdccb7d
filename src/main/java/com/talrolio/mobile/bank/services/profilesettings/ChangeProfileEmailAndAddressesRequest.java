/*
 * Request body that pairs an email with a list of addresses, written by Jackson under the keys
 * "email" and "addresses".
 */
package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains address json to send to server
 */

public class ChangeProfileEmailAndAddressesRequest implements Serializable {

	private static final long serialVersionUID = 6526008857981278876L;
	
	/**Model Object for request*/
	@JsonProperty("email")
	public String email;
	@JsonProperty("addresses")
	public List<ChangeProfileAddressesRequest> changeProfileAddressList;
	
	/**
	 * The list starts empty rather than null, so callers can add addresses at once.
	 */
	public ChangeProfileEmailAndAddressesRequest() {
		changeProfileAddressList = new ArrayList<ChangeProfileAddressesRequest>();
	}
	
}
