/*
 * Gson-mapped element of EarningsResponse.types; the JSON key "name" fills the field earnType,
 * alongside its Money amount.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EarningTypes implements Serializable {
    private static final long serialVersionUID = -2484330274267058158L;
    
    @SerializedName("name")
    public String earnType;
    @SerializedName("amount")
    public Money amount;
}
