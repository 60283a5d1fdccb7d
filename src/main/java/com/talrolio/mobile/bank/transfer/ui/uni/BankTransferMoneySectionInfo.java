package com.talrolio.mobile.bank.transfer.ui.uni;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;

/**
 * Opens the transfer section's screens from the navigation menu: scheduling a transfer, or
 * reviewing the scheduled ones.
 */
public final class BankTransferMoneySectionInfo {

	public void navigateToSchedule() {
		if (!BankDrawerActivity.isUnsavedChangesPending) {
			BankConductor.navigateToTransferMoney();
		} else {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("transfers_schedule");
		}
	}

	public void navigateToReview() {
		if (!BankDrawerActivity.isUnsavedChangesPending) {
			BankConductor.navigateToReviewTransfers(TransferType.Scheduled, true, null);
		} else {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("transfers_review");
		}
	}
}
