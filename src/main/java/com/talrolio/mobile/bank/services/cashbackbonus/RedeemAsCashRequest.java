/*
 * Carries the body posted by RedeemAsCashServiceCall: the source rewards account, the redemption
 * type and the amount, each under its @SerializedName key.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemAsCashRequest  implements Serializable{
    private static final long serialVersionUID = 2581720199502382128L;
    
    @SerializedName("fromRewardsAccount")
    public FromRewardsAccount fromRewardsAccount;
    
    @SerializedName("redemptionType")
    public String redemptionType;
    
    @SerializedName("amount")
    public Money amount ;
    
    
}
