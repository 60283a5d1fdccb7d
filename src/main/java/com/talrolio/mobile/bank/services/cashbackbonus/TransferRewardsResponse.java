/*
 * Receives the parsed answer to a rewards transfer. Unlike RedeemAsCashResponse, it uses the same
 * types as its request (FromRewardsAccount, ToCreditCardAccount and Money) and adds a confirmation
 * number.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferRewardsResponse implements Serializable{
    private static final long serialVersionUID = 6695935926807606958L;

    @SerializedName("confirmationNumber")
    public String confirmationNumber;
    
    @SerializedName("fromRewardsAccount")
    public FromRewardsAccount fromRewardsAccount;
    
    @SerializedName("redemptionType")
    public String redemptionType;
    
    @SerializedName("toCreditCardAccount")
    public ToCreditCardAccount toCreditCardAccount ;
    
    @SerializedName("amount")
    public Money amount ;
    
}
