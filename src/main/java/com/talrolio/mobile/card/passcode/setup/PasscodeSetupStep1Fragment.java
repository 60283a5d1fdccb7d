package com.talrolio.mobile.card.passcode.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.passcode.PasscodeBaseFragment;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;

/**
 * The passcode's set-up, step 1: the new passcode, checked against the passcode rule and by the server.
 */
public class PasscodeSetupStep1Fragment extends PasscodeBaseFragment implements CardEventListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderTitle(R.string.card_passcode_setup_header_title);
		setStepHeader(R.string.card_passcode_setup_step1_header);
		initStepViews();
		initPasscodeFields();
		initKeypad();
		requestPasscodeFocus();
		return view;
	}

	@Override
	public void submitPasscode() {
		if (isPasscodeValid(getPasscode())) {
			new PasscodeServiceClass(serviceContext).validatePasscodeSyntax2(getPasscode(), this);
		} else {
			showPasscodeResult(false);
		}
	}

	@Override
	public void onSuccess(final Object result) {
		showPasscodeResult(true);
	}

	/** Step 2 confirms the passcode. */
	@Override
	public void onContinue() {
		final PasscodeSetupStep2Fragment step2 = new PasscodeSetupStep2Fragment();
		final Bundle args = new Bundle();
		args.putString("passcode", getPasscode());
		step2.setArguments(args);
		passcodeNavigator.showChildFragment(step2);
	}

	@Override
	public void OnError(final Object error) {
		showPasscodeResult(false);
	}
}
