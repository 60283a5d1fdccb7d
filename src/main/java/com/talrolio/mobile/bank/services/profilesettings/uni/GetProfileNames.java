package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The domain class which serves as the response object for
 * service call for profile details.
 *
 */
public class GetProfileNames implements Serializable{

	private static final long serialVersionUID = 1L;

	
	/**
	 * formatted comes from the server. Nothing here derives it from givenName, middleName and
	 * familyName.
	 */
	@SerializedName("formatted")
	public String formatted;
	
	@SerializedName("givenName")
	public String givenName;
	
	@SerializedName("familyName")
	public String familyName;
	
	@SerializedName("middleName")
	public String middleName;
}
