package com.talrolio.mobile.bank.passcode.ui.menu;

import android.view.View;

import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * OK button of the disable confirmation; it reads the stored device token and passes it on.
 */
class BankPasscodeMenuFragment$1$1 implements View.OnClickListener {

	final BankPasscodeMenuFragment$1 parent;

	BankPasscodeMenuFragment$1$1(BankPasscodeMenuFragment$1 bankpasscodemenufragment$1) {
		super();
		parent = bankpasscodemenufragment$1;
	}

	@Override
	public void onClick(View view) {
		final PasscodeUtils passcodeUtils = new PasscodeUtils(DiscoverActivityManager.getActiveActivity().getApplicationContext(), false);
		String passcodeString = null;
		try {
			passcodeString = passcodeUtils.getDeviceToken();
		} catch (Exception e) {
			// If reading the token throws, the token is cleared and updatePasscodeState receives
			// null.
			passcodeUtils.clearDeviceToken();
		}
		parent.fragment.updatePasscodeState(true, passcodeString);
	}
}
