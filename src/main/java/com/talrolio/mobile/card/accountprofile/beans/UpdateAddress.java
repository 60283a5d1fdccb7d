package com.talrolio.mobile.card.accountprofile.beans;

import java.io.Serializable;

/** UpdateAddress */
public class UpdateAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String streetAddress1;
	private String streetAddress2;
	private String city;
	private String state;
	private String zipCode;
	private String addressType;
	private boolean preferredMailingAddress;

	public String getStreetAddress1() {
		return streetAddress1;
	}

	public void setStreetAddress1(final String streetAddress1) {
		this.streetAddress1 = streetAddress1;
	}

	public String getStreetAddress2() {
		return streetAddress2;
	}

	public void setStreetAddress2(final String streetAddress2) {
		this.streetAddress2 = streetAddress2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(final String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddressType() {
		return addressType;
	}

	public void setAddressType(final String addressType) {
		this.addressType = addressType;
	}

	public boolean getPreferredMailingAddress() {
		return preferredMailingAddress;
	}

	public void setPreferredMailingAddress(final boolean preferredMailingAddress) {
		this.preferredMailingAddress = preferredMailingAddress;
	}

}
