package com.talrolio.mobile.card.auth.strong.beans;

/**
 * A choice of the out-of-band step 1: a (masked) phone number or email, and how the code goes to
 * it (its type: SMS, VOICE or EMAIL).
 */
public class OOBRadioContentBean {

	private final String value;

	private final String type;

	public OOBRadioContentBean(final String value, final String type) {
		this.value = value;
		this.type = type;
	}

	/** @return the masked phone number or email */
	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}
}
