package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The domain class which serves as the response object for
 * service call for profile details.
 *
 */
public class GetProfilePhoneNumbers implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("category")
	public String category;
	
	@SerializedName("countryCode")
	public String countryCode;
	
	@SerializedName("number")
	public String number;
	
	@SerializedName("formatted")
	public String formatted;
	
	/**
	 * This is a primitive, so a response without the cell key reads as false, not null.
	 */
	@SerializedName("cell")
	public boolean isCellNumber;
	
	/**
	 * ext stays null when the key is absent.
	 */
	@SerializedName("ext")
	public String ext;
	
}
