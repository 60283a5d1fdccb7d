package com.talrolio.mobile.bank.passcode.ui.forgot;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;

/**
 * Runs after a successful bind in the forgot flow: records the page, shows the success modal and
 * clears the form.
 */
class BankPasscodeForgotStep2FragmentTablet$4
		implements Runnable {

	final BankPasscodeForgotStep2FragmentTablet tablet;

	BankPasscodeForgotStep2FragmentTablet$4(
			BankPasscodeForgotStep2FragmentTablet bankpasscodeforgotstep2fragmenttablet) {
		super();
		tablet = bankpasscodeforgotstep2fragmenttablet;
	}

	@Override
	public void run() {
		BankTrackingHelper.trackPageById(R.string.enable_forgot_passcode_created);
    	tablet.setupFields();
    	tablet.resetIndicators();
    	tablet.resetFields();
	}
}
