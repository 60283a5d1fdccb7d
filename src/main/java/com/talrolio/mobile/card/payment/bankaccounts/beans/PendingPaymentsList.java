package com.talrolio.mobile.card.payment.bankaccounts.beans;

import java.io.Serializable;

/** PendingPaymentsList */
public class PendingPaymentsList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paymentDate;
	private String paymentAmount;

	public String getPaymentDate() {
		return paymentDate;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

}
