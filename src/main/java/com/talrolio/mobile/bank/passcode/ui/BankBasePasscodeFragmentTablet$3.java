package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * Closing the guidelines shows the link again.
 */
class BankBasePasscodeFragmentTablet$3 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$3(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.passcodeDisplay.setVisibility(View.GONE);
		fragment.guidelinesLink.setVisibility(View.VISIBLE);
	}
}
