/*
 * Holds one profile address parsed from JSON. Each string field is bound by @SerializedName to the
 * JSON key of the same name.
 */
package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The domain class which serves as the response object for
 * service call for profile details.
 *
 */
public class GetProfileAddresses implements Serializable{

	/**
	 * Changing this value makes streams written with the old value fail to deserialize into this
	 * class.
	 */
	private static final long serialVersionUID = -1000300968113544571L;
	
	
	@SerializedName("category")
	public String category;
	
	@SerializedName("streetAddress")
	public String streetAddress;
	
	@SerializedName("extendedAddress")
	public String extendedAddress;
	
	@SerializedName("locality")
	public String locality;
	
	@SerializedName("region")
	public String region;
	
	@SerializedName("postalCode")
	public String postalCode;
	
	@SerializedName("country")
	public String country;
	
	@SerializedName("formatted")
	public String formatted;

}
