/*
 * Maps an earnType string and a Money amount from JSON into private fields, which Jackson fills
 * through their annotations.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EarnTypeResponse implements Serializable {

	private static final long serialVersionUID = -1194463924794670340L;
	
	@JsonProperty("earnType")
	private String earnType;

	@JsonProperty("amount")
	private Money amount;
}
