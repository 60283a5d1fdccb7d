package com.talrolio.mobile.bank.passcode.ui.menu;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;

/**
 * Button on the passcode-disabled modal; it sends the user to the home page.
 */
class BankPasscodeMenuFragment$2 implements View.OnClickListener {

	final BankPasscodeMenuFragment fragment;

	BankPasscodeMenuFragment$2(BankPasscodeMenuFragment bankpasscodemenufragment) {
		super();
		fragment = bankpasscodemenufragment;
	}

	@Override
	public void onClick(View view) {
		BankConductor.navigateToHomePage();
	}
}
