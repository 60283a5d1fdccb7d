package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * Remove: the customer confirms that the passcode is turned off.
 */
class BankBasePasscodeFragmentTablet$4 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$4(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.removeLayout.setVisibility(View.GONE);
		fragment.showDisableDialog();
	}
}
