package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

/**
 * Closes the guidelines modal.
 */
class BankBasePasscodeFragmentTablet$16 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;
	final BankSimpleContentModal modal;

	BankBasePasscodeFragmentTablet$16(final BankBasePasscodeFragmentTablet fragment, final BankSimpleContentModal modal) {
		this.fragment = fragment;
		this.modal = modal;
	}

	@Override
	public void onClick(final View view) {
		modal.dismiss();
	}
}
