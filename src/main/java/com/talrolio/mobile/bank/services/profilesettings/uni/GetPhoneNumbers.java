package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The domain class which serves as the response object for
 * service call for profile details.
 *
 */
public class GetPhoneNumbers implements Serializable{

	private static final long serialVersionUID = 5719726947681233641L;

	@SerializedName("home")
	public GetProfilePhoneNumbers homePhoneNumber;
	
	@SerializedName("mobile")
	public GetProfilePhoneNumbers mobilePhoneNumber;
	
	/**
	 * The JSON key work maps to businessPhoneNumber. A key missing from the response leaves its
	 * field null.
	 */
	@SerializedName("work")
	public GetProfilePhoneNumbers businessPhoneNumber;
}
