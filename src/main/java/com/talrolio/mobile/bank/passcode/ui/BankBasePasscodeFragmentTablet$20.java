package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import com.talrolio.mobile.bank.common.utils.PassCodeTwoButtonModel;
import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * The passcode is created: done, back to the account summary.
 */
class BankBasePasscodeFragmentTablet$20 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;
	final PassCodeTwoButtonModel modal;

	BankBasePasscodeFragmentTablet$20(final BankBasePasscodeFragmentTablet fragment, final PassCodeTwoButtonModel modal) {
		this.fragment = fragment;
		this.modal = modal;
	}

	@Override
	public void onClick(final View view) {
		modal.dismiss();
		BankConductor.navigateToHomePage();
	}
}
