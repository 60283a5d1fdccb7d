package com.talrolio.mobile.bank.passcode.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The last passcode field: its digit submits the passcode.
 */
class BankBasePasscodeFragmentTablet$9 implements TextWatcher {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$9(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		// A digit in the last field completes the passcode: it is submitted.
		if (fragment.onFieldTextChanged(3, editable)) {
			fragment.hideKeyboard();
			fragment.onSubmitPasscode();
		}
	}
}
