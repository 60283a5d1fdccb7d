package com.talrolio.mobile.card.accountprofile.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the profile's addresses as the server gives it (mailing, and a business card's home,
 * mailing and physical addresses); the edit screen sends them back as UpdateAddress.
 */
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("streetAddress1")
	private String streetAddress1;

	@SerializedName("suite")
	private String suite;

	@SerializedName("city")
	private String city;

	@SerializedName("state")
	private String state;

	@SerializedName("zipCode")
	private String zipCode;

	@SerializedName("isPreferredMailingAddress")
	private boolean isPreferredMailingAddress;

	public String getStreetAddress1() {
		return streetAddress1;
	}

	/** @return the address's second line */
	public String getSuite() {
		return suite;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public boolean getIsPreferredMailingAddress() {
		return isPreferredMailingAddress;
	}
}
