package com.talrolio.mobile.card.forgot.fragments;

import com.talrolio.mobile.common.BaseMasterFragment;

public class ForgotMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return -1;
	}

	@Override
	public void populateContent() {
		showFragment(new ForgotLandingFragment(), true);

	}

	
	@Override
	public boolean onBackPressed() {
		// Returns true after finishing, so the press is consumed and not handled again.
		boolean handled = true;
		// finish the activity when only the landing view is left on the back stack
		if ((getChildFragmentManager().getBackStackEntryCount() == 1)) {
			getActivity().finish();
		} else {
			handled = super.onBackPressed();			
		}

		return handled;
	}

}
