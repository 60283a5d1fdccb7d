package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The passcode toggle once an unbind handler is set: turning it off asks to confirm.
 */
class BankBasePasscodeFragmentTablet$13 implements CompoundButton.OnCheckedChangeListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$13(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Turning the passcode off unbinds this device (the handler set gets the answer).
		if (!isChecked) {
			fragment.showDisableDialog();
		}
	}
}
