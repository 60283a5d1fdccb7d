/*
 * Holds a simple four-part address of street line, city, state and zip, each taken from the JSON
 * key of the same name.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressDetail implements Serializable {
	private static final long serialVersionUID = 4019845781800082619L;

	@SerializedName("line1")
	public String line1;

	@SerializedName("city")
	public String city;

	@SerializedName("state")
	public String state;

	@SerializedName("zip")
	public String zip;
}
