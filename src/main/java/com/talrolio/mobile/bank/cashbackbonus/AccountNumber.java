/*
 * Holds an account number as three strings bound to the JSON keys ending, formatted and unmasked;
 * card and rewards account objects nest it.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AccountNumber implements Serializable {

	private static final long serialVersionUID = 3574036343981726603L;
	@JsonProperty("ending")
	public String ending;
	@JsonProperty("formatted")
	public String formatted;
	@JsonProperty("unmasked")
	public String unmasked;
}
