package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * The guidelines link opens the passcode guidelines.
 */
class BankBasePasscodeFragmentTablet$2 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$2(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.showGuidelines();
	}
}
