package com.talrolio.mobile.bank.paybills.payment;

import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * Opens the bill pay section's screens from the navigation menu: paying bills and managing the
 * payees, or reviewing the payments.
 */
public final class BankPayBillsSectionInfo {

	public void showManagePayments() {
		BankConductor.navigateToPayBills(true);
	}

	public void showReviewPayments() {
		BankConductor.navigateToReviewPayments();
	}
}
