/*
 * Gson-mapped postal address: each public String field takes the JSON property of the same name,
 * and Serializable lets instances go through standard Java serialization.
 */
package com.talrolio.mobile.bank.services.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable{
	private static final long serialVersionUID = -3833181121877379811L;

	@SerializedName("type")
	public String type;

	@SerializedName("formatted")
	public String formatted;

	@SerializedName("streetAddress")
	public String streetAddress;

	@SerializedName("locality")
	public String locality;

	@SerializedName("region")
	public String region;

	@SerializedName("postalCode")
	public String postalCode;
}
