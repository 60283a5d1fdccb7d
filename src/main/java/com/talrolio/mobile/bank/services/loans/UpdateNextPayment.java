package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Next payment details of an Update Payment Plan request.
 * @ingroup LoanServices
 */
public class UpdateNextPayment implements Serializable {
    private static final long serialVersionUID = -3827618857319148812L;
    /**
     * SerializedName fixes the JSON keys, so the Java fields can be renamed without changing the
     * request.
     */
    @SerializedName("fromAccount")
    public FromAccount fromAccount;
    @SerializedName("amount")
    public Money amount;
    @SerializedName("paymentDay")
    public String paymentDay;
}
