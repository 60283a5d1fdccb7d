package com.talrolio.mobile.common.fingerprint.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.fingerprint.interfaces.FingerprintSetUpInterface;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

/**
 * The fingerprint set-up screen: its switch turns sign-in with a fingerprint on, once the user's
 * passcode checks out with the hosting screen (a FingerprintSetUpInterface), or off.
 */
public class FingerPrintSetupFragment extends Fragment {

	private Switch fingerprintSwitch;

	private EditText passcodeField;

	private TextView errorLabel;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fingerprint_setup, container, false);
		fingerprintSwitch = (Switch) view.findViewById(R.id.fingerprint_setup_switch);
		passcodeField = (EditText) view.findViewById(R.id.fingerprint_setup_passcode);
		errorLabel = (TextView) view.findViewById(R.id.fingerprint_setup_error);
		fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton button, final boolean checked) {
				if (checked) {
					FingerPrintUtils.isSetupInProgress = true;
					passcodeField.setVisibility(View.VISIBLE);
					view.findViewById(R.id.fingerprint_setup_confirm).setVisibility(View.VISIBLE);
				} else {
					FingerPrintUtils.isSetupInProgress = false;
					new FingerPrintUtils(getActivity()).setFingerprintEnabled(false);
					host().saveFingerprintPreference(false, null, getActivity());
				}
			}
		});
		view.findViewById(R.id.fingerprint_setup_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmPasscode();
			}
		});
		view.findViewById(R.id.privacy_terms).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				host().openPrivacyTerms();
			}
		});
		return view;
	}

	/**
	 * Checks the passcode with the host; a match turns fingerprint sign-in on. The card's host
	 * matches it itself; the bank's asks its passcode status, which verifies it with the bank and
	 * answers in handlePasscodeVerification.
	 */
	void confirmPasscode() {
		final NetworkRequestListener listener = new NetworkRequestListener() {

			@Override
			public void onSuccess(final Object data) {
				FingerPrintUtils.isSetupInProgress = false;
				errorLabel.setVisibility(View.GONE);
				new FingerPrintUtils(getActivity()).setFingerprintEnabled(true);
				host().saveFingerprintPreference(true, data == null ? null : String.valueOf(data), getActivity());
				host().onFingerprintFlowFinished(true);
			}

			@Override
			public void onError(final Object error) {
				errorLabel.setVisibility(View.VISIBLE);
			}
		};
		host().matchPasscode(passcodeField.getText().toString(), listener);
		host().requestPasscodeStatus(passcodeField.getText().toString(), listener);
	}

	/**
	 * The bank checked the passcode (the bank's set-up checks it with its own call): a match
	 * turns fingerprint sign-in on with it, else the error shows and the set-up waits.
	 */
	public void handlePasscodeVerification(final boolean continueProgress, final String passcode) {
		if (continueProgress) {
			FingerPrintUtils.isSetupInProgress = false;
			errorLabel.setVisibility(View.GONE);
			new FingerPrintUtils(getActivity()).setFingerprintEnabled(true);
			host().saveFingerprintPreference(true, passcode, getActivity());
			host().onFingerprintFlowFinished(true);
		} else {
			errorLabel.setVisibility(View.VISIBLE);
		}
	}

	/** @return whether the user has started turning fingerprint sign-in on and not finished */
	public boolean isSetupInProgress() {
		return FingerPrintUtils.isSetupInProgress;
	}

	private FingerprintSetUpInterface host() {
		return (FingerprintSetUpInterface) getActivity();
	}
}
