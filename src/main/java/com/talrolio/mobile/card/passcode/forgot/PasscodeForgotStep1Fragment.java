package com.talrolio.mobile.card.passcode.forgot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.passcode.PasscodeBaseFragment;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * A forgotten passcode, after strong authentication: the new passcode, which the server sets for this device.
 */
public class PasscodeForgotStep1Fragment extends PasscodeBaseFragment implements CardEventListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderTitle(R.string.card_passcode_forgot_header_title);
		setStepHeader(R.string.card_passcode_forgot_step1_header);
		initStepViews();
		initPasscodeFields();
		initKeypad();
		requestPasscodeFocus();
		return view;
	}

	@Override
	public void submitPasscode() {
		if (isPasscodeValid(getPasscode())) {
			new PasscodeServiceClass(serviceContext).resetPasscode2(new PasscodeUtils(serviceContext, true).getToken(),
					getPasscode(), this);
		} else {
			showPasscodeResult(false);
		}
	}

	@Override
	public void onSuccess(final Object result) {
		showPasscodeResult(true);
	}

	@Override
	public void onContinue() {
		passcodeNavigator.navigateToManageProfile();
	}

	@Override
	public void OnError(final Object error) {
		showPasscodeResult(false);
	}
}
