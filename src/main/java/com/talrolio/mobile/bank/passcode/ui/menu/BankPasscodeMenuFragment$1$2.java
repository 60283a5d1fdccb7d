package com.talrolio.mobile.bank.passcode.ui.menu;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

/**
 * Cancel button of the disable confirmation. It only dismisses the modal and leaves the passcode
 * and device token untouched.
 */
class BankPasscodeMenuFragment$1$2 implements View.OnClickListener {
	final BankPasscodeMenuFragment$1 parent;
	final BankCustomTwoButtonModal modal;

	BankPasscodeMenuFragment$1$2(BankPasscodeMenuFragment$1 bankpasscodemenufragment$1, BankCustomTwoButtonModal bankcustomtwobuttonmodal) {
		super();
		parent = bankpasscodemenufragment$1;
		modal = bankcustomtwobuttonmodal;
	}

	@Override
	public void onClick(View view) {
		modal.dismiss();
	}
}
