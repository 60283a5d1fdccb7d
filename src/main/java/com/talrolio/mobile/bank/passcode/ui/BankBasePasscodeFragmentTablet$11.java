package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * After the invalid indicator has shown a while, the fields are cleared for another try.
 */
class BankBasePasscodeFragmentTablet$11 implements Runnable {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$11(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.resetIndicators();
		fragment.resetFields();
	}
}
