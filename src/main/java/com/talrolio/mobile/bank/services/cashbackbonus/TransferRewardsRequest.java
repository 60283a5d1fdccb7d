/*
 * Carries the body posted by TransferRewardsServiceCall: the source rewards account, the
 * redemption type, the destination card account and the amount, each under its @SerializedName
 * key.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferRewardsRequest implements Serializable {


    @SerializedName("fromRewardsAccount")
    public FromRewardsAccount fromRewardsAccount;
    
    @SerializedName("redemptionType")
    public String redemptionType;
    
    @SerializedName("toCreditCardAccount")
    public ToCreditCardAccount toCreditCardAccount ;
    @SerializedName("amount")
    public Money amount ;
}
