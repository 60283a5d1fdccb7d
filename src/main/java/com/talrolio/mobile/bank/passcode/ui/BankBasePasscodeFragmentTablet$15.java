package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

/**
 * Don't disable: the passcode stays on.
 */
class BankBasePasscodeFragmentTablet$15 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;
	final BankCustomTwoButtonModal modal;

	BankBasePasscodeFragmentTablet$15(final BankBasePasscodeFragmentTablet fragment, final BankCustomTwoButtonModal modal) {
		this.fragment = fragment;
		this.modal = modal;
	}

	@Override
	public void onClick(final View view) {
		modal.dismiss();
		fragment.passcodeToggle.setChecked(true);
	}
}
