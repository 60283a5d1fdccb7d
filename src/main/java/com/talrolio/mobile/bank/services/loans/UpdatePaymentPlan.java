/*
 * Request body for a payment plan update, holding the next payment and a status, each bound by
 * Gson to a JSON key of the same name.
 */
package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Update Payment Plan request object.
 * @ingroup LoanServices
 */
public class UpdatePaymentPlan implements Serializable {
    private static final long serialVersionUID = -5587245654726566833L;
    
    /**
     * Names the amount's value field as a dotted path, amount then value.
     */
    public static final String AMOUNT_FIELD = "amount.value";
    /**
     * nextPayment
     */
    @SerializedName("nextPayment")
    public UpdateNextPayment nextPayment;
    /**
     * status
     */
    @SerializedName("status")
    public String status;


}
