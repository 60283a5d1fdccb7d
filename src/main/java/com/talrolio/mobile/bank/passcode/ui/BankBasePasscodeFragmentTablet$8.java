package com.talrolio.mobile.bank.passcode.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A digit in a passcode field moves on to the next field.
 */
class BankBasePasscodeFragmentTablet$8 implements TextWatcher {

	final BankBasePasscodeFragmentTablet fragment;
	final int fieldIndex;

	BankBasePasscodeFragmentTablet$8(final BankBasePasscodeFragmentTablet fragment, final int fieldIndex) {
		this.fragment = fragment;
		this.fieldIndex = fieldIndex;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		fragment.onFieldTextChanged(fieldIndex, editable);
	}
}
