package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;

/**
 * Yes (the passcode is set on another device): the customer enters it here.
 */
class BankBasePasscodeFragmentTablet$6 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;

	BankBasePasscodeFragmentTablet$6(final BankBasePasscodeFragmentTablet fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.otherDeviceLayout.setVisibility(View.GONE);
		fragment.paraFieldsLayout.setVisibility(View.VISIBLE);
		fragment.resetFields();
	}
}
