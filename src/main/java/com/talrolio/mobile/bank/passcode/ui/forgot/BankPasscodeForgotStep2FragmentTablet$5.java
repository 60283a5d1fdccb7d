package com.talrolio.mobile.bank.passcode.ui.forgot;

/**
 * Runs after a failed bind and only clears the indicators and fields, so the user stays on this
 * step.
 */
class BankPasscodeForgotStep2FragmentTablet$5
		implements Runnable {

	final BankPasscodeForgotStep2FragmentTablet tablet;

	BankPasscodeForgotStep2FragmentTablet$5(
			BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
		super();
		tablet = bankpasscodeforgotstep2fragmenttablet;
	}

	@Override
	public void run() {
    	tablet.resetIndicators();
    	tablet.resetFields();
	}
}
