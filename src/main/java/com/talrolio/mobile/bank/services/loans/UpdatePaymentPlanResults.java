/*
 * Response to a payment plan update: a status, the next payment and named links, each read by Gson
 * from the JSON key of the same name.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Update Payment Plan response object.
 * @ingroup LoanServices
 */
public class UpdatePaymentPlanResults implements Serializable {
    private static final long serialVersionUID = -8730532493479461894L;

    @SerializedName("status")
    public String status;
    @SerializedName("nextPayment")
    public UpdateNextPaymentResults nextPayment;
    /**
     * Starts as an empty map, so an instance built through its constructor has a map even before
     * any links are added.
     */
    @SerializedName("links")
    public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();

	
}
