package com.talrolio.mobile.card.auth.strong.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An email of the account that an out-of-band code can go to: in full, and masked as the
 * user sees it.
 */
public class OOBEmailRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("email")
	private String email;

	@SerializedName("maskedEmail")
	private String maskedEmail;

	public String getEmail() {
		return email;
	}

	public String getMaskedEmail() {
		return maskedEmail;
	}
}
