/*
 * Serializable address with four string fields bound by Jackson to the JSON keys line1, city,
 * state and zip.
 */
package com.talrolio.mobile.bank.services.payee;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AddressDetail implements Serializable {

	private static final long serialVersionUID = 4019845781800082619L;

	@JsonProperty("line1")
	public String line1;

	@JsonProperty("city")
	public String city;

	@JsonProperty("state")
	public String state;

	@JsonProperty("zip")
	public String zip;
}
