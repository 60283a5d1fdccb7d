/*
 * Routes to the cash back bonus section: when the drawer activity reports unsaved changes pending,
 * it only updates the active activity's action bar for the "cbb" key and does not navigate.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Opens the cash back bonus section.
 */
public final class BankCashBackBonusSectionInfo {

	public void openCashBackBonus() {
		if (BankDrawerActivity.isUnsavedChangesPending) {
			BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
					.getActiveActivity();
			activity.updateActionBarForKey("cbb");
		} else {
			BankConductor.navigateToCashbackBonus((String) null);
		}
	}

}
