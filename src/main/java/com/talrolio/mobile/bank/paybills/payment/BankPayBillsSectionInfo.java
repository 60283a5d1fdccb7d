package com.talrolio.mobile.bank.paybills.payment;

import java.io.Serializable;

/**
 * TODO
 */
public class BankPayBillsSectionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object showManagePayments() {
		return null;
	}
	public Object showReviewPayments() {
		return null;
	}
}
