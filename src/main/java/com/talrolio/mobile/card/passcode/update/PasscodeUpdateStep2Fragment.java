package com.talrolio.mobile.card.passcode.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.passcode.PasscodeBaseFragment;
import com.talrolio.mobile.card.passcode.services.PasscodeServiceClass;

/**
 * The passcode's change, step 2: the new passcode, checked against the passcode rule.
 */
public class PasscodeUpdateStep2Fragment extends PasscodeBaseFragment implements CardEventListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderTitle(R.string.card_change_passcode_header_title);
		setStepHeader(R.string.card_passcode_update_step2_header);
		initStepViews();
		initPasscodeFields();
		initKeypad();
		requestPasscodeFocus();
		return view;
	}

	@Override
	public void submitPasscode() {
		showPasscodeResult(isPasscodeValid(getPasscode()));
	}

	@Override
	public void onSuccess(final Object result) {
		showPasscodeResult(true);
	}

	/** Step 3 confirms the new passcode. */
	@Override
	public void onContinue() {
		final PasscodeUpdateStep3Fragment step3 = new PasscodeUpdateStep3Fragment();
		final Bundle args = new Bundle();
		args.putString("passcode", getPasscode());
		step3.setArguments(args);
		passcodeNavigator.showChildFragment(step3);
	}

	@Override
	public void OnError(final Object error) {
		showPasscodeResult(false);
	}
}
