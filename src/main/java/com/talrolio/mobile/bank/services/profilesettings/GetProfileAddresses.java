/*
 * Jackson-mapped address, used as a value in GetProfileResponse.addresses and under "Home" in
 * GetHomeAddresses. Besides the parts sent in an update, it carries the server's single-string
 * "formatted" form.
 */
package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * POJO class for mapping profile information from JSON Response 
 */

public class GetProfileAddresses implements Serializable {

	private static final long serialVersionUID = -1000300968113544571L;

	/**Model Object for Profile Address*/
	@JsonProperty("category")
	public String category;
	@JsonProperty("extendedAddress")
	public String extendedAddress;
	@JsonProperty("formatted")
	public String formatted;
	@JsonProperty("locality")
	public String locality;
	@JsonProperty("postalCode")
	public String postalCode;
	@JsonProperty("region")
	public String region;
	@JsonProperty("streetAddress")
	public String streetAddress;

}
