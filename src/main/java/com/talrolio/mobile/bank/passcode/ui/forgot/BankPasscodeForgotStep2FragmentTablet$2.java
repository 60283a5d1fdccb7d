package com.talrolio.mobile.bank.passcode.ui.forgot;

/**
 * Runs after the failure animation: returns to step 1, then clears the indicators and fields.
 */
class BankPasscodeForgotStep2FragmentTablet$2
		implements Runnable {

	final BankPasscodeForgotStep2FragmentTablet tablet;

	BankPasscodeForgotStep2FragmentTablet$2(
			BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
		super();
		tablet = bankpasscodeforgotstep2fragmenttablet;
	}

	@Override
	public void run() {
		tablet.dismissModals();
        tablet.resetIndicators();
        tablet.resetFields();
	}
}
