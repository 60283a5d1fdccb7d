package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * POJO class used to parse the response of a redeem as cash request.
 */
public class RedeemAsCashResponse implements Serializable {

   private static final long serialVersionUID = 1087351597210157295L;
   /**
    * notifySuccess subtracts amount.value from the cached balance of the account identified by
    * fromRewardsAccount.id.
    */
   @JsonProperty( "amount" )
   public Amount amount;
   @JsonProperty( "confirmationNumber" )
   public String confirmationNumber;
   @JsonProperty( "fromRewardsAccount" )
   public FromRewardsAccountResponse fromRewardsAccount;
   @JsonProperty( "redemptionType" )
   public String redemptionType;

}
