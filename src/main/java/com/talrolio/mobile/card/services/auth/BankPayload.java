/*
 * Serializable holder for one text value, which Jackson maps to and from the JSON property
 * payloadText.
 */
package com.talrolio.mobile.card.services.auth;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BankPayload implements Serializable {

	private static final long serialVersionUID = 1120551241724746805L;
	
	@JsonProperty("payloadText")
	public String payload;

}
