/*
 * Receives the redeem-as-cash answer parsed by RedeemAsCashServiceCall, adding a confirmation
 * number; its account and amount use FromRewardsAccountResponse and Amount rather than the
 * request's types.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemAsCashResponse  implements Serializable{
    private static final long serialVersionUID = 1087351597210157295L;

    @SerializedName("fromRewardsAccount")
    public FromRewardsAccountResponse fromRewardsAccount;
    
    @SerializedName("redemptionType")
    public String redemptionType;
    
    @SerializedName("amount")
    public Amount amount ;
    
    @SerializedName("confirmationNumber")
    public String confirmationNumber ;
    
    
}
