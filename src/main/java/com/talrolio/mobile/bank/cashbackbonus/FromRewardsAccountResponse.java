/*
 * Same three JSON-mapped fields as FromRewardsAccount (id, nickName and a nested AccountNumber)
 * under the same serialVersionUID value.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FromRewardsAccountResponse implements Serializable {
	
	private static final long serialVersionUID = 4150386374104718317L;
	@JsonProperty("id")
	public String id;
	@JsonProperty("nickName")
	public String nickName;
	@JsonProperty("accountNumber")
	public AccountNumber accountNumber;
}
