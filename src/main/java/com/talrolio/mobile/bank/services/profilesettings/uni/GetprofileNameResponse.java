package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The domain class which serves as the response object for
 * service call for profile details.
 *
 */
public class GetprofileNameResponse implements Serializable{

	private static final long serialVersionUID = 1L;

	
	/**
	 * Same name keys as GetProfileNames, without formatted. Missing keys leave fields null.
	 */
	@SerializedName("givenName")
	public String givenName;
	
	@SerializedName("familyName")
	public String familyName;
	
	@SerializedName("middleName")
	public String middleName;
	
	

}
