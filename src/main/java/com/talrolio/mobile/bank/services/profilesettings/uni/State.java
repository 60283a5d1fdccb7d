package com.talrolio.mobile.bank.services.profilesettings.uni;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Domain class for State which serves as the response object for
 * the state services call.
 *
 */
public class State implements Serializable{

	private static final long serialVersionUID = 2103714118742996059L;
	
	/**
	 * The list placeholder puts "State" in both code and name.
	 */
	@SerializedName("code")
	public String code;
	@SerializedName("name")
	public String name;

}
