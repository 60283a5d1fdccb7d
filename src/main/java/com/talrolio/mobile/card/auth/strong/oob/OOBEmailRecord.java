package com.talrolio.mobile.card.auth.strong.oob;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An email of the account that an out-of-band code can go to: in full, and masked as the
 * user sees it.
 */
public class OOBEmailRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("email")
	private String email;

	@JsonProperty("maskedEmail")
	private String maskedEmail;

	public String getEmail() {
		return email;
	}

	public String getMaskedEmail() {
		return maskedEmail;
	}
}
