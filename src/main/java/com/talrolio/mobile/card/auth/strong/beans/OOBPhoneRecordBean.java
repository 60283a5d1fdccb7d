package com.talrolio.mobile.card.auth.strong.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A phone of the account that an out-of-band code can go to: in full, masked as the user sees
 * it, and how the code goes (VOICE or TEXT).
 */
public class OOBPhoneRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("phoneNumber")
	private String phoneNumber;

	@SerializedName("maskedPhoneNumber")
	private String maskedPhoneNumber;

	@SerializedName("channelCode")
	private String channelCode;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getMaskedPhoneNumber() {
		return maskedPhoneNumber;
	}

	public String getChannelCode() {
		return channelCode;
	}
}
