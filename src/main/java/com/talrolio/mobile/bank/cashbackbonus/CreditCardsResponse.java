/*
 * One credit card entry from the card list response; the JSON key nickName is bound to the field
 * nickname.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreditCardsResponse implements Serializable {

	private static final long serialVersionUID = 8405655218449719018L;
	@JsonProperty("id")
	public String id;
	@JsonProperty("nickName")
	public String nickname;
	@JsonProperty("accountNumber")
	public AccountNumber accountNumber;
}
