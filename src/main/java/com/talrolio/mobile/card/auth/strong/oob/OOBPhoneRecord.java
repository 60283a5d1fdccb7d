package com.talrolio.mobile.card.auth.strong.oob;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An phone of the account that an out-of-band code can go to: in full, and masked as the
 * user sees it.
 */
public class OOBPhoneRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("phoneNumber")
	private String phoneNumber;

	@JsonProperty("maskedPhoneNumber")
	private String maskedPhoneNumber;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getMaskedPhoneNumber() {
		return maskedPhoneNumber;
	}
}
