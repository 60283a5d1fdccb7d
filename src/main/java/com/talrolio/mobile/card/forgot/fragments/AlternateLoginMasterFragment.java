/*
 * Chooses the first child screen of the alternate-login flow from the account mode given through
 * setAccMode, which must be called before populateContent. It also decides what back does once
 * that first screen is the only entry left on the child back stack.
 */
package com.talrolio.mobile.card.forgot.fragments;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.forgot.activity.AlternateLoginActivity;
import com.talrolio.mobile.card.forgot.utils.AlternateLoginHelper.ALTERNATE_LOGIN_ACC_MODE;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Handles the switching of the different fragments of the alternate login flow.
 *
 */
public class AlternateLoginMasterFragment extends BaseMasterFragment {

	/**
	 * NONE by default, so without a setAccMode call the landing screen is shown.
	 */
	private ALTERNATE_LOGIN_ACC_MODE accMode = ALTERNATE_LOGIN_ACC_MODE.NONE;

	@Override
	public int getActionBarTitle() {
		return -1;
	}

	/**
	 * Sets the Account mode.
	 */
	public void setAccMode(ALTERNATE_LOGIN_ACC_MODE accMode) {
		this.accMode = accMode;
	}

	/**
	 * REGISTER and ACCOUNT_UNLOCK share the info-entry screen, which receives the mode; a mode not
	 * listed here adds no child.
	 */
	@Override
	public void populateContent() {
		/* Show different frames based on ACC type passed in the activity */
		if (accMode == ALTERNATE_LOGIN_ACC_MODE.REGISTER
				|| accMode == ALTERNATE_LOGIN_ACC_MODE.ACCOUNT_UNLOCK) {
			final EnterInfoFragment enterInfoFragment = new EnterInfoFragment(accMode);
			showChildFragment(enterInfoFragment, true);
		} else if (accMode == ALTERNATE_LOGIN_ACC_MODE.IS_16_DIGIT_LOG_IN) {

			final CreateUserIDFragment fragment = new CreateUserIDFragment();
			showChildFragment(fragment, true);
		} else if (accMode == ALTERNATE_LOGIN_ACC_MODE.NONE) {
			final ForgotLandingFragment fragment = new ForgotLandingFragment();
			showChildFragment(fragment, true);
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean backWasConsumed = true;
		// With a single child entry, back never pops it: 16-digit login asks to cancel through a
		// modal hosted by AlternateLoginActivity, other modes finish the activity, and the press
		// counts as consumed.
		if (getChildFragmentManager().getBackStackEntryCount() == 1) {
			if (accMode == ALTERNATE_LOGIN_ACC_MODE.IS_16_DIGIT_LOG_IN) {
			    Utils.showCancelModal(getActivity(), true, (AlternateLoginActivity) getActivity());

			} else {
				getActivity().finish();
			}
		} else {
			backWasConsumed = super.onBackPressed();
		}

		return backWasConsumed;

	}

}
