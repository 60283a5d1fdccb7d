/*
 * Jackson maps the rewards earned JSON into this object: the interval start and end as plain
 * strings, the amount as Money and the "types" key into earnTypeResponse.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * POJO class used to parse the response of the rewards earned request.
 */
public class RewardsEarnedResponse implements Serializable {

   private static final long serialVersionUID = 7386398285627798017L;
    @JsonProperty( "intervalStart" )
    public String intervalStart;
    
    @JsonProperty( "intervalEnd" )
    public String intervalEnd;
    
    @JsonProperty( "amount" )
    public Money amount;
    
    @JsonProperty("types")
    public EarnTypeResponse earnTypeResponse;

}
