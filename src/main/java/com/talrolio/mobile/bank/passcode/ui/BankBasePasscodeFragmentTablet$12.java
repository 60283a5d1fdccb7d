package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The passcode toggle: turning it off asks to confirm.
 */
class BankBasePasscodeFragmentTablet$12 implements CompoundButton.OnCheckedChangeListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$12(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Turning the passcode off asks first.
		if (!isChecked) {
			fragment.showDisableDialog();
		}
	}
}
