package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body for a loan payment.
 * 
 */
public class LoanPayment implements Serializable {

	/**
	 * Sent as the POST body by LoanPaymentParams. AMOUNT_FIELD is the dotted path to value inside
	 * amount.
	 */
	private static final long serialVersionUID = -5428448385052618435L;

	/** amount holds the value to be submitted with the payment request */
    @SerializedName("amount")
    public Money amount;

    /** Date to be paid */
    @SerializedName("paymentDate")
    public String paymentDate;

    /** fromAccount holds the data about the account to transfer from */
    @SerializedName("fromAccount")
    public FromAccount fromAccount;

    /** Field for passing the amount value in the payment request */
    public static final String AMOUNT_FIELD = "amount.value";

}
