package com.talrolio.mobile.card.wallet.fragments;

import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Notifies the master fragment about the success modal.
 */
class WalletDeviceActionFragment$SuccessModalEventHandler implements Runnable {

	WalletDeviceActionFragment fragment; 
	
	@Override
	public void run() {
		// fragment must be assigned before run. masterFragment comes from a tag lookup in
		// onCreateView and is null if no fragment has that tag.
		BaseMasterFragment master = fragment.masterFragment;
		if (master != null) {
			master.onModalShown();
		}
	}
}
