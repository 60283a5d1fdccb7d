package com.talrolio.mobile.card.passcode.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.passcode.PasscodeBaseFragment;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;

/**
 * The passcode's set-up, step 2: the new passcode again; once it matches, the server binds this device to the passcode and the device keeps its token for the passcode sign-in.
 */
public class PasscodeSetupStep2Fragment extends PasscodeBaseFragment implements CardEventListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderTitle(R.string.card_passcode_setup_header_title);
		setStepHeader(R.string.card_passcode_setup_step2_header);
		initStepViews();
		initPasscodeFields();
		initKeypad();
		requestPasscodeFocus();
		return view;
	}

	private String deviceToken;

	@Override
	public void submitPasscode() {
		if (getPasscode().equals(getArguments().getString("passcode"))) {
			deviceToken = TokenUtil.generateRandomToken();
			new PasscodeServiceClass(serviceContext).createPasscode2(deviceToken, getPasscode(), this);
		} else {
			showPasscodeResult(false);
		}
	}

	@Override
	public void onSuccess(final Object result) {
		new PasscodeUtils(serviceContext, true).createPasscodeToken(deviceToken);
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
