/*
 * Holds one address as Gson maps it from JSON, where the key formatted fills formattedAddress.
 */
package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable, Cloneable {
	private static final long serialVersionUID = 809568805843663733L;

	@SerializedName("extendedAddress")
	public String extendedAddress;

	@SerializedName("region")
	public String region;

	@SerializedName("locality")
	public String locality;

	@SerializedName("postalCode")
	public String postalCode;

	@SerializedName("streetAddress")
	public String streetAddress;

	@SerializedName("formatted")
	public String formattedAddress;
	
	@SerializedName("type")
	public String type;

	public Address() {

	}

	/**
	 * Returns the shallow copy made by Object.clone, so both objects share the same immutable
	 * String field values.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
