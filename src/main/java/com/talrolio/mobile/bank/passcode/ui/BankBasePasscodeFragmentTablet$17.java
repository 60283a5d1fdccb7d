package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import com.talrolio.mobile.bank.common.utils.PassCodeModal;
import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * The passcode is disabled: back to the account summary.
 */
class BankBasePasscodeFragmentTablet$17 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;
	final PassCodeModal modal;

	BankBasePasscodeFragmentTablet$17(final BankBasePasscodeFragmentTablet fragment, final PassCodeModal modal) {
		this.fragment = fragment;
		this.modal = modal;
	}

	@Override
	public void onClick(final View view) {
		modal.dismiss();
		BankConductor.navigateToHomePage();
	}
}
