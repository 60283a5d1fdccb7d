package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contains data about the loan payment dates and details.
 * 
 */
public class LoanPaymentDates implements Serializable{
    /**
     * Dates arrive as strings. LoanData keeps the text before the first T and parses it as
     * yyyy-MM-dd in the US locale.
     */
    private static final long serialVersionUID = 6179336190725398161L;

    /** blockedDates is received value in service response */
    @SerializedName("blocked")
    public ArrayList<String> blockedDates = new ArrayList<String>();

    /**  start date in the response  */
    @SerializedName("start")
    public String startDate;
    
    /**  end date in the response  */
    @SerializedName("end")
    public String endDate;

}
