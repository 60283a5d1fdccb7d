package com.talrolio.mobile.bank.passcode.ui;

import android.view.View;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * Disable: the passcode is turned off for this device.
 */
class BankBasePasscodeFragmentTablet$14 implements View.OnClickListener {

	final BankBasePasscodeFragmentTablet fragment;
	final BankCustomTwoButtonModal modal;

	BankBasePasscodeFragmentTablet$14(final BankBasePasscodeFragmentTablet fragment, final BankCustomTwoButtonModal modal) {
		this.fragment = fragment;
		this.modal = modal;
	}

	@Override
	public void onClick(final View view) {
		modal.dismiss();
		// The device is unbound: its passcode no longer signs in.
		FacadeFactory.getBankOnBoardActivityFacade().callBindDeviceServicecallRetro(
				DiscoverActivityManager.getActiveActivity(),
				new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false).getStoredPasscode(), true, null);
	}
}
