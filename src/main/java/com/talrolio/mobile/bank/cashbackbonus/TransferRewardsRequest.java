/*
 * Body of the transfer-rewards POST: source rewards account, destination card, amount and
 * redemption type, written to JSON under the annotated names.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TransferRewardsRequest {

    @JsonProperty("fromRewardsAccount")
    public FromRewardsAccount fromRewardsAccount;

    @JsonProperty("toCreditCardAccount")
    public ToCreditCardAccount toCreditCardAccount;

    @JsonProperty("amount")
    public Amount amount;

    @JsonProperty("redemptionType")
    public String redemptionType;

}
