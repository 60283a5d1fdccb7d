package com.talrolio.mobile.card.changepassword.fragments;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * The card member's change of password, opened from the profile's menu at the step it is given.
 */
public class ChangePasswordMasterFragment extends BaseMasterFragment {

	/** The steps of the change. */
	public enum ChangePasswordState {
		/** the current and new passwords' form */
		LANDING
	}

	private ChangePasswordState state = ChangePasswordState.LANDING;

	/** For Android, which makes the fragment again; it starts at the form. */
	public ChangePasswordMasterFragment() {
	}

	public ChangePasswordMasterFragment(final CardDrawerActivity activity, final ChangePasswordState state) {
		this.state = state;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.change_password_title;
	}

	@Override
	public void populateContent() {
		if (state == ChangePasswordState.LANDING) {
			showFragment(new ChangePasswordLandingFragment(), false);
		}
	}
}
