/*
 * Holds one redemption history entry: the source rewards account, the destination card account,
 * the type, the confirmation number, the amount, the dates and the status. Jackson fills each
 * field from the JSON key that its JsonProperty names.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class HistoryResponse implements Serializable {

	private static final long serialVersionUID = 8405655218449719018L;

	@JsonProperty("fromRewardsAccount")
	public Account fromRewardsAccount;

	@JsonProperty("toCreditCardAccount")
	public Account toCreditCardAccount;

	@JsonProperty("redemptionType")
	public String redemptionType;

	@JsonProperty("redemptionTypeDesc")
	public String redemptionTypeDesc;

	@JsonProperty("confirmationNumber")
	public String confirmationNumber;

	@JsonProperty("amount")
	public Money amount;

	@JsonProperty("orderDate")
	public String orderDate;

	@JsonProperty("status")
	public String status;

	@JsonProperty("intervalEnd")
	public String intervalEnd;

	/**
	 * This is screen-only state and is not annotated. It starts collapsed for every entry.
	 */
	public boolean isExpanded = false;

}
