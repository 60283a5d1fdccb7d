/*
 * Closes the current modal on click, then hands navigation to the conductor.
 */
package com.talrolio.mobile.smc;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.DiscoverModalManager;

/**
 * 
 * Dismisses the current modal and navigates on.
 *
 * 
 */
class DiscoverModalDismissListener implements View.OnClickListener {

	@Override
	public void onClick(final View v) {
		
		DiscoverModalManager.dismiss();
		
		// Called only after the dismissal, so navigation proceeds with the modal already closed.
		BankConductor.navigateAfterModalDismiss();
		
		
	}

}
