/*
 * Parsed reply to a transfer. It echoes the request's accounts, amount and type and adds the
 * confirmation number. It is Serializable so the fragment can receive it through its argument
 * Bundle.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TransferRewardsResponse implements Serializable {

    private static final long serialVersionUID = 6695935926807606958L;

    @JsonProperty("fromRewardsAccount")
    public FromRewardsAccount fromRewardsAccount;

    @JsonProperty("toCreditCardAccount")
    public ToCreditCardAccount toCreditCardAccount;

    @JsonProperty("amount")
    public Amount amount;

    @JsonProperty("confirmationNumber")
    public String confirmationNumber;

    @JsonProperty("redemptionType")
    public String redemptionType;

}
