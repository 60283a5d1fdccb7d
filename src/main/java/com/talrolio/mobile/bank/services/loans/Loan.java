package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response for a loan.
 * 
 */
public class Loan implements Serializable {

    /**
     * Gson fills fields by their SerializedName keys. links starts as an empty map, so it stays
     * non-null when the response has no links. isEligible needs features.payments to hold both
     * enrolled and eligible, since a missing key unboxes null and throws. When either is false,
     * data must be present.
     */
    private static final long serialVersionUID = -4695119897753508735L;

    /** status is received value in service response */
    @SerializedName("status")
    public String status;

    /** message is received value in service response */
    @SerializedName("message")
    public String message;

    /** map of receivedUrl holds received links */
    @SerializedName("links")
    public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

    /** loandata holds the loan data in service response */
    @SerializedName("data")
    public LoanData data;

    /** features holds the loan features in service response */
    @SerializedName("features")
    public LoanFeatures features;

    /** holds object of the pop up shown to user */
    @SerializedName("modal")
    public LoanModal modal;

    /**
     * Determines whether an account is eligible for one time payments
     * (as received in service response)
     */
    @SerializedName("eligibleForOneTimePayments")
    public boolean eligibleForPayments;
    
    /**
     * Determines whether an account is eligible for one time payments
     * (From calculation, using features object)
     */
    public boolean isEligible() {

    	/** Checks Eligibility of scheduling a payment from a Backend perspective */
        boolean isEnrolledAndEligible = features.payments.get("enrolled")
                && features.payments.get("eligible");
        
        /** Also eligible when the start and end dates fall on the same day */
        if (!isEnrolledAndEligible && (data).getsamebothDate()) {
        	isEnrolledAndEligible = true;
        }

        return isEnrolledAndEligible;
    }

}
