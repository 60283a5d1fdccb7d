package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * No thanks (passcode on another device): this device stays without it.
 */
class BankBasePasscodeFragmentTablet$7 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$7(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.otherDeviceLayout.setVisibility(View.GONE);
		fragment.passcodeToggle.setChecked(false);
	}
}
