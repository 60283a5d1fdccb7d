/*
 * Rewards account identity mapped from JSON: id, nickName and a nested AccountNumber, serialized
 * along with its parent.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FromRewardsAccount implements Serializable {
	
	private static final long serialVersionUID = 4150386374104718317L;
	@JsonProperty("id")
	public String id;
	@JsonProperty("nickName")
	public String nickName;
	@JsonProperty("accountNumber")
	public AccountNumber accountNumber;
}
