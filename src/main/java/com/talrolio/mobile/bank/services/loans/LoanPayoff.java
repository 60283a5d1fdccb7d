package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Payoff data of a loan in the response from service.
 * 
 */
public class LoanPayoff implements Serializable{
    
    /**
     * Payoff amount and its expiration date, kept as the raw string from the response.
     */
    private static final long serialVersionUID = -8482061589222704770L;

    @SerializedName("amount")
    public Money amount;
    
    @SerializedName("expirationDate")
    public String expirationDate;

}
