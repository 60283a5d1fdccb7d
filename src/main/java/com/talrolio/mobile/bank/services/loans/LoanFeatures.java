package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Makes object to hold data from Feature in loan response.
 * 
 */
public class LoanFeatures implements Serializable{

    /**
     * Loan.isEligible reads the enrolled and eligible keys. Both must be present, because a
     * missing value unboxes null.
     */
    private static final long serialVersionUID = 7423348274463645050L;
    
    /** payment holds detailed information about Payment in loan response*/
    @SerializedName("payments")
    public HashMap<String, Boolean> payments = new HashMap<String, Boolean>();
}
