package com.talrolio.mobile.card.passcode.remove;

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
 * Turning the passcode off: the passcode typed once more; the server unbinds this device and the device forgets its token.
 */
public class PasscodeRemoveFragment extends PasscodeBaseFragment implements CardEventListener {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		setHeaderTitle(R.string.card_passcode_remove_header_title);
		setStepHeader(R.string.card_passcode_remove_header);
		initStepViews();
		initPasscodeFields();
		initKeypad();
		requestPasscodeFocus();
		return view;
	}

	@Override
	public void submitPasscode() {
		new PasscodeServiceClass(serviceContext).deletePasscode(new PasscodeUtils(serviceContext, true).getToken(), this);
	}

	@Override
	public void onSuccess(final Object result) {
		new PasscodeUtils(serviceContext, true).deletePasscodeToken();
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
