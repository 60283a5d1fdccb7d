/*
 * Jackson-mapped "name" object of a profile response, holding given, middle and family parts plus
 * a formatted form.
 */
package com.talrolio.mobile.bank.services.profilesettings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GetProfileNames implements Serializable { 

	private static final long serialVersionUID = 1L;
	
	/**Model Object for Profile names*/
	@JsonProperty(value="middleName")
	public String middleName;
	@JsonProperty(value="familyName")
	public String familyName;
	@JsonProperty(value="formatted")
	public String formatted;
	@JsonProperty(value="givenName")
	public String givenName;
}
