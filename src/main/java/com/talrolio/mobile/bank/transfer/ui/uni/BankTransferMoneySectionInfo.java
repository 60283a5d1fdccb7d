package com.talrolio.mobile.bank.transfer.ui.uni;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;

/**
 * Opens the transfer section's screens from the navigation menu: scheduling a transfer, or
 * reviewing the scheduled ones.
 */
public final class BankTransferMoneySectionInfo {

	public void navigateToSchedule() {
		BankConductor.navigateToTransferMoney();
	}

	public void navigateToReview() {
		BankConductor.navigateToReviewTransfers(TransferType.Scheduled, true, null);
	}
}
