package com.talrolio.mobile.common.onboardwiz.fragment.passcode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

/**
 * The wizard's passcode page: a four-digit passcode that passes the passcode rules is created with
 * the signed-in app's server (the bank's answer reaches the wizard as its onboarding callback);
 * the page can be skipped.
 */
public class OnBoardPasscodeContainerFragment extends Fragment {

	private EditText passcodeField;

	private TextView errorText;

	/** The passcode field of the page shown last: a passcode digit's backspace (PasscodeCircularEditText) goes back to it. */
	private static EditText shownPasscodeField;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.onboard_page, container, false);
		((TextView) view.findViewById(R.id.onboard_page_title)).setText(R.string.onboard_passcode_title);
		((TextView) view.findViewById(R.id.onboard_page_text)).setText(R.string.onboard_bank_passcode_guidelines);
		passcodeField = (EditText) view.findViewById(R.id.onboard_passcode_field);
		passcodeField.setVisibility(View.VISIBLE);
		shownPasscodeField = passcodeField;
		errorText = (TextView) view.findViewById(R.id.onboard_page_error);
		errorText.setText(R.string.onboard_passcode_error);
		final Button create = (Button) view.findViewById(R.id.onboard_page_button);
		create.setText(R.string.onboard_create_passcode);
		create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				createPasscode(passcodeField.getText().toString());
			}
		});
		view.findViewById(R.id.onboard_page_skip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				OnBoardHelper.advancePager(getActivity());
			}
		});
		return view;
	}

	public static EditText getPasscodeField() {
		return shownPasscodeField;
	}

	void createPasscode(final String passcode) {
		if (!PasscodeUtils.isValidPasscode(passcode)) {
			errorText.setVisibility(View.VISIBLE);
			return;
		}
		errorText.setVisibility(View.GONE);
		if (Globals.isBankLogin()) {
			FacadeFactory.getBankOnBoardActivityFacade().callCreatePasscodeServiceCallRetro(getActivity(), passcode,
					OnBoardHelper.getToken(), (BankOnBoardingCallBack) getActivity());
		} else {
			FacadeFactory.getCardOnBoardFacadeImpl().getCreatePasscodeService(getActivity(), OnBoardHelper.getToken(), passcode,
					new NetworkRequestListener() {

						@Override
						public void onSuccess(final Object data) {
							OnBoardHelper.advancePager(getActivity());
						}

						@Override
						public void onError(final Object error) {
							errorText.setVisibility(View.VISIBLE);
						}
					});
		}
	}
}
