package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * POJO class which represents a request object to submit the CashBackBonus.
 */
public class RedeemAsCashRequest implements Serializable {

   private static final long serialVersionUID = 2581720199502382128L;
   /**
    * amount.value is in cents from formatAmount. The details screen always sends "deposit" as
    * redemptionType.
    */
   @JsonProperty( "amount" )
   public Amount amount;
   @JsonProperty( "fromRewardsAccount" )
   public FromRewardsAccount fromRewardsAccount;
   @JsonProperty( "redemptionType" )
   public String redemptionType;

}
