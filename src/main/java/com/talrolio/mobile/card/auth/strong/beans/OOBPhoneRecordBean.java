package com.talrolio.mobile.card.auth.strong.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An phone of the account that an out-of-band code can go to: in full, and masked as the
 * user sees it.
 */
public class OOBPhoneRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("phoneNumber")
	private String phoneNumber;

	@SerializedName("maskedPhoneNumber")
	private String maskedPhoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getMaskedPhoneNumber() {
		return maskedPhoneNumber;
	}
}
