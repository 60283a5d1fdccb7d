package com.talrolio.mobile.bank.passcode.ui.forgot;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.common.login.LoginActivity;

/**
 * Click handler for the button on the forgot-passcode success modal.
 */
class BankPasscodeForgotStep2FragmentTablet$3
		implements View.OnClickListener {

	final BankPasscodeForgotStep2FragmentTablet tablet;

	BankPasscodeForgotStep2FragmentTablet$3(
			BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
		super();
		tablet = bankpasscodeforgotstep2fragmenttablet;
	}

	@Override
	public void onClick(View view) {
		// Marks the passcode reset on LoginActivity before the keyboard is hidden and the home
		// page is shown.
		LoginActivity.passcodeReset = true;
		tablet.hideKeyboard();
		BankConductor.navigateToHomePage();
	}
}
