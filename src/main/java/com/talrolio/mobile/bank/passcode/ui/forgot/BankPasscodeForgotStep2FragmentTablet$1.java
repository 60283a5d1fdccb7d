package com.talrolio.mobile.bank.passcode.ui.forgot;

/**
 * Runs after the success animation: shows the success modal, then clears the indicators and
 * fields.
 */
class BankPasscodeForgotStep2FragmentTablet$1
		implements Runnable {

	final BankPasscodeForgotStep2FragmentTablet tablet;

	BankPasscodeForgotStep2FragmentTablet$1(
			BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
		super();
		tablet = bankpasscodeforgotstep2fragmenttablet;
	}

	@Override
	public void run() {
		tablet.setupFields();
    	tablet.resetIndicators();
    	tablet.resetFields();
	}
}
