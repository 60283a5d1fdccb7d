package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * After the valid indicator has shown a while, it goes.
 */
class BankBasePasscodeFragmentTablet$10 implements Runnable {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$10(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.resetIndicators();
	}
}
