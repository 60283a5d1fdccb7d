/*
 * Holds payment terms text that Gson reads from a JSON response, one string per key, and exposes
 * it through getters only.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Following class maps the make payment terms JSON response from server.
 */
public class PaymentInformation implements Serializable {
    
	private static final long serialVersionUID = 5798553923660041341L;

	/**
	 * With no setters, these fields are filled by Gson writing them reflectively, and each getter
	 * returns null when its key is absent. Most keys carry an android_ prefix that the field names
	 * drop, but the key for paymentTerm_ITCard has none.
	 */
	@SerializedName("android_paymentTerm")
	private String paymentTerm;
	
	@SerializedName("android_paymentTerm_CBB")
	private String paymentTerm_CBB;
	
	@SerializedName("android_paymentTerm_MIL")
	private String paymentTerm_MIL;
	
	@SerializedName("android_paymentTerm_CBB_000016")
	private String paymentTerm_CBB_000016;
	
	@SerializedName("paymentTerm_ITCard")
	private String paymentTerm_ITCard;
	
	@SerializedName("android_paymentTermCBB_NONITCard")
	private String paymentTermCBB_NONITCard;
	
	@SerializedName("android_paymentTermCBB_ITCard")
	private String paymentTermCBB_ITCard;
	
	public String getPaymentTerm() {
		return paymentTerm;
	}

	public String getPaymentTerm_CBB() {
		return paymentTerm_CBB;
	}

	public String getPaymentTerm_MIL() {
		return paymentTerm_MIL;
	}

	public String getPaymentTerm_CBB_000016() {
		return paymentTerm_CBB_000016;
	}

	public String getPaymentTerm_ITCard() {
		return paymentTerm_ITCard;
	}	

	/**
	 * The getter spells NonIT in mixed case, while the field and key use NONIT, so a search for
	 * the field name will not find this method.
	 */
	public String getPaymentTermCBB_NonITCard() {
		return paymentTermCBB_NONITCard;
	}

	public String getPaymentTermCBB_ITCard() {
		return paymentTermCBB_ITCard;
	}
}
