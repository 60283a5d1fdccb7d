/*
 * Holds one postal address as flat string fields, which Jackson writes under the listed JSON keys.
 * ChangeProfileEmailAndAddressesRequest keeps a list of these objects.
 */
package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Contains address json to send to server
 */

public class ChangeProfileAddressesRequest implements Serializable {

	private static final long serialVersionUID = -4773772459090206141L;
	
	/**Model Object for request*/
	@JsonProperty("streetAddress")
	public String streetAddress;
	@JsonProperty("extendedAddress")
	public String extendedAddress;
	@JsonProperty("locality")
	public String locality;
	@JsonProperty("region")
	public String region;
	@JsonProperty("postalCode")
	public String postalCode;
	@JsonProperty("category")
	public String category;
	
}
