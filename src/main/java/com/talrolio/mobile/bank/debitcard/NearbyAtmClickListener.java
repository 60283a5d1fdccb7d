/*
 * When clicked, clears the active modal and dismisses the dialog held in modal. It then opens a
 * SearchNearbyFragment with empty arguments through the drawer activity, unless that screen is
 * already the current content. Both fields must be assigned before any click.
 */
package com.talrolio.mobile.bank.debitcard;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.atm.SearchNearbyFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

class NearbyAtmClickListener implements View.OnClickListener {
	
	BankCustomTwoButtonModal modal;
	BankDrawerActivity activity;

	@Override
	public void onClick(View v) {
		DiscoverModalManager.clearActiveModal();
		modal.dismiss();
		if (!(activity.getCurrentContentFragment() instanceof SearchNearbyFragment)) {
			SearchNearbyFragment snf = new SearchNearbyFragment();
			Bundle args = new Bundle();
			 
			snf.setArguments(args);
			activity.makeFragmentVisible(snf);
		}
	}

}
