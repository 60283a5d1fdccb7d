/*
 * Holds values over an interval as mapped from JSON: its start and end as raw strings, an amount
 * as Money, and the JSON key "types" read into the differently named earnTypeResponse.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardsEarnedResponse implements Serializable {
    
    private static final long serialVersionUID = 7386398285627798017L;

    
    @SerializedName("intervalStart")
    public String intervalStart;

    
    @SerializedName("intervalEnd")
    public String intervalEnd;

    @SerializedName("types")
    public EarnTypeResponse earnTypeResponse;


    @SerializedName("amount")
    public Money amount;
}
