package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Response for the autopay. Auto Payment object.
 * 
 */
public class PaymentPlan implements Serializable {

    /**
     * Autopay response. Like Loan, it carries status, message, links and an optional modal. links
     * starts empty, so it is non-null when the response omits it. eligibleForOneTimePayments is
     * read straight from the response, not calculated from features.
     */
    private static final long serialVersionUID = -8749671606973560940L;

    /** status is received value in service response */
    @SerializedName("status")
    public String status;

    /** message is received value in service response */
    @SerializedName("message")
    public String message;

    /** map of receivedUrl holds received links */
    @SerializedName("links")
    public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

    /** next payment of the payment plan */
    @SerializedName("nextPayment")
    public NextPayment nextPayment;

    /** holds the data of to be paid is received value in service response */
    @SerializedName("data")
    public AutoLoanData data;

    /** holds object of the pop up shown to user */
    @SerializedName("modal")
    public LoanModal modal;
    
    /**
     * Determines whether an account is eligible for one time payments
     * (as received in service response)
     */
    @SerializedName("eligibleForOneTimePayments")
    public boolean eligibleForOneTimePayments;

}
