/*
 * Serializable holder for the next payment returned after a payment plan update, with each field
 * bound by Gson to the JSON key of the same name.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Next payment details returned in an Update Payment Plan response.
 * @ingroup LoanServices
 */
public class UpdateNextPaymentResults implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public String id;
    @SerializedName("confirmationNumber")
    public String confirmationNumber;
    /**
     * Typed as LastPaymentAccount, unlike the FromAccount used in the request's next payment.
     */
    @SerializedName("fromAccount")
    public LastPaymentAccount fromAccount;
    @SerializedName("amount")
    public Money amount;
    @SerializedName("paymentDate")
    public String paymentDate;
    
}
