/*
 * One earning category inside a monthly entry: the JSON key name lands in earnType, next to its
 * Money amount.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EarningTypes implements Serializable {
	
	private static final long serialVersionUID = -2484330274267058158L;

	@JsonProperty("name")
	public String earnType;

	@JsonProperty("amount")
	public Money amount;
}
