package com.talrolio.mobile.bank.paybills.payment;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Opens the bill pay section's screens from the navigation menu: paying bills and managing the
 * payees, or reviewing the payments.
 */
public final class BankPayBillsSectionInfo {

	public void showManagePayments() {
		if (!BankDrawerActivity.isUnsavedChangesPending) {
			BankConductor.navigateToPayBills(true);
		} else {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("billpay_manage");
		}
	}

	public void showReviewPayments() {
		if (!BankDrawerActivity.isUnsavedChangesPending) {
			BankConductor.navigateToReviewPayments();
		} else {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("billpay_review");
		}
	}
}
