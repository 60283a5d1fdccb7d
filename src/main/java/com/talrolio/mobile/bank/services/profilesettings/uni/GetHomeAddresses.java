package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The domain class which serves as the response object for
 * service call for profile details.
 *
 */
public class GetHomeAddresses implements Serializable{

	private static final long serialVersionUID = 5719726947681233641L;

	
	/**
	 * Gson keys are case sensitive. Home, Mailing1 and Mailing2 are capitalised, unlike the other
	 * profile keys.
	 */
	@SerializedName("Home")
	public GetProfileAddresses homeaddress;
	
	@SerializedName("Mailing1")
	public GetProfileAddresses Mailing1;
	
	@SerializedName("Mailing2")
	public GetProfileAddresses Mailing2;
}
