package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * No thanks: the passcode stays on.
 */
class BankBasePasscodeFragmentTablet$5 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$5(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.removeLayout.setVisibility(View.GONE);
		fragment.passcodeToggle.setChecked(true);
	}
}
