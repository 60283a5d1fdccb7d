package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Domain class for Country which serves as the response object for
 * the country services call.
 *
 */
public class Country implements Serializable{

	private static final long serialVersionUID = -7886633128196183625L;
	
	/**
	 * Gson maps the keys code and name. The list placeholder puts "Country" in both fields.
	 */
	@SerializedName("code")
	public String code;
	@SerializedName("name")
	public String name;

}
