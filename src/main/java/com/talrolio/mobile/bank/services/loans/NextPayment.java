package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One scheduled payment of a PaymentPlan. fromAccount reuses LastPaymentAccount, so routing number
 * and account ending identify the source.
 */
public class NextPayment implements Serializable{
    private static final long serialVersionUID = -5183620452322167057L;
    
	/** Unique identifier of the payment*/
	@SerializedName("id")
	public String id;
	
	/** payment date used to show on UI screen */
	@SerializedName("paymentDate")
	public String paymentDate;
	
	/** payment day used to show on UI screen */
	@SerializedName("paymentDay")
	public String paymentDay;
	
	/**  amount is received value in service response */
	@SerializedName("amount")
	public Money amount;
	
	/** Account the payment is made from  */
    @SerializedName("fromAccount")
    public LastPaymentAccount fromAccount;
	
}
