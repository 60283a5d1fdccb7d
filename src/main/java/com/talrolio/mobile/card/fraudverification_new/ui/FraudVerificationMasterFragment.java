/*
 * Hosts the fraud flow's child fragments, pushes the transaction landing screen first, and
 * consumes back presses while only one child entry remains.
 */
package com.talrolio.mobile.card.fraudverification_new.ui;

import android.os.Bundle;

import com.talrolio.mobile.common.BaseMasterFragment;

public class FraudVerificationMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle(){
		return -1;
	}
		
	@Override
	public boolean onBackPressed() {
		// Returning true here stops the first screen from being popped.
		if(getChildFragmentManager().getBackStackEntryCount() == 1) {
		    return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void populateContent() {
		Bundle extras = getActivity().getIntent().getExtras();
		FraudVerificationMasterFragment masterFragment = new FraudVerificationMasterFragment();
		masterFragment.setArguments(extras);

		pushFragment(new FraudTransactionLandingFragment());
	}

}
