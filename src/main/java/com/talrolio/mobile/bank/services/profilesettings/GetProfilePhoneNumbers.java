/*
 * Jackson-mapped phone number, one value of GetProfileResponse.phonenumbers. The number, country
 * code and extension come as separate strings, beside a formatted form and a category.
 */
package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GetProfilePhoneNumbers implements Serializable {

	private static final long serialVersionUID = 1L;

	/**Model Object for Getting PhoneNumbers of User*/
	@JsonProperty(value = "ext")
	public String ext;
	@JsonProperty(value = "formatted")
	public String formatted;
	@JsonProperty(value = "countryCode")
	public String countryCode;
	@JsonProperty(value = "number")
	public String number;
	@JsonProperty(value = "category")
	public String category;
}
