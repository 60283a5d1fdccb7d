package com.talrolio.mobile.card.passcode.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer of the passcode services: whether the passcode was taken (or matched), and the
 * device's token for the passcode sign-in when one was made.
 */
public class VerifySyntax implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("valid")
	@JsonProperty("valid")
	private boolean valid;

	@SerializedName("token")
	@JsonProperty("token")
	private String token;

	public boolean isValid() {
		return valid;
	}

	public String getToken() {
		return token;
	}
}
