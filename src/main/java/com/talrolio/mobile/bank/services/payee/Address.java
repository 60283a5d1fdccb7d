/*
 * Jackson-mapped payee address whose fields bind to the JSON keys type, locality, region,
 * postalCode and streetAddress.
 */
package com.talrolio.mobile.bank.services.payee;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Address implements Serializable {

	private static final long serialVersionUID = 809568805843663733L;

	@JsonProperty("type")
	public String type;

	@JsonProperty("locality")
	public String locality;

	@JsonProperty("region")
	public String region;

	@JsonProperty("postalCode")
	public String postalCode;

	@JsonProperty("streetAddress")
	public String streetAddress;

	/**
	 * NON_EMPTY leaves this key out on serialization when the value is null or an empty string,
	 * and the next field behaves the same way.
	 */
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	@JsonProperty("formatted")
	public String formattedAddress;

	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	@JsonProperty("extendedAddress")
	public String extendedAddress;

}
