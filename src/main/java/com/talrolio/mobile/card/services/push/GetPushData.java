package com.talrolio.mobile.card.services.push;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The card server's push registration of this device: its result code ("T" or "U" when the
 * device is registered for the signed-in account).
 */
public class GetPushData implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("resultCode")
	public String resultCode;

	@JsonProperty("vendorId")
	public String vendorId;
}
