/*
 * Holds the pending payments list that Gson reads from JSON, together with two flags sent in the
 * same response.
 */
package com.talrolio.mobile.card.payment.makepayment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 
 * This class is mainly used to maintain list of pending payment information
 * 
 *
 */
public class PendingPayment implements Serializable  {
    
	private static final long serialVersionUID = -3336954816417334122L;

	@SerializedName("isHaMode")
	private boolean isHaMode;
	
	/**
	 * The key is isCutoffAvailable with a lowercase o, which is a different key from the
	 * isCutOffAvailable read by MakePayment.
	 */
	@SerializedName("isCutoffAvailable")
	private boolean isCutoffAvailable;
	
	/**
	 * The JSON key pendingPayments maps to pendingPaymentsInfo. The field has no initializer, so
	 * the list is null when the key is absent and callers must check for null before iterating.
	 */
	@SerializedName("pendingPayments")
	private List<PendingPaymentInfo> pendingPaymentsInfo;

	public boolean isHaMode() {
		return isHaMode;
	}

	public void setHaMode(boolean isHaMode) {
		this.isHaMode = isHaMode;
	}

	public boolean isCutoffAvailable() {
		return isCutoffAvailable;
	}

	public void setCutoffAvailable(boolean isCutoffAvailable) {
		this.isCutoffAvailable = isCutoffAvailable;
	}

	public List<PendingPaymentInfo> getPendingPaymentsInfo() {
		return pendingPaymentsInfo;
	}

	public void setPendingPaymentsInfo(List<PendingPaymentInfo> pendingPaymentsInfo) {
		this.pendingPaymentsInfo = pendingPaymentsInfo;
	}
	
}
