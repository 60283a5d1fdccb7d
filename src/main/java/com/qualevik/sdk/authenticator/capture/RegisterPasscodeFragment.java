/*
 * Collects a new passcode twice, checks the first entry against the restrictions manager and
 * checks that both entries match, then passes it to registerPasscode. createView binds the two
 * fields, applies the manager's input restrictions to each, and makes Enter in the confirm field
 * call enroll. enroll disables both fields while it decides. On a rule or mismatch error it shows
 * the message and calls reset, and onServerAuthenticationFailed also calls reset so the user can
 * try again.
 */
package com.qualevik.sdk.authenticator.capture;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.qualevik.sdk.authenticator.R;
import com.qualevik.sdk.authenticator.util.Keypad;

public class RegisterPasscodeFragment extends PasscodeFragment {
	public EditText pin;
    public EditText confirm;

	@Override
	public ViewGroup createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup returnView = (ViewGroup) inflater.inflate(R.layout.daon_register_passcode, container, false);

		if (returnView != null) {
			pin = (EditText)returnView.findViewById(R.id.pin);
			confirm = (EditText)returnView.findViewById(R.id.confirm);
			confirm.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Fires on key release only, so one Enter press enrolls once; returning false
					// leaves the event to the field's normal handling.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
						enroll();
					}

					return false;
				}
			});

			getPasscodeRestrictionsManager().setPasscodeEditTextRestrictions(pin);
			getPasscodeRestrictionsManager().setPasscodeEditTextRestrictions(confirm);
		}

		return returnView;
	}

	public void enroll() {
		if (pin != null && confirm != null) {
			// On success the fields stay disabled, because that path returns before reset; only
			// reset enables them again.
			pin.setEnabled(false);
			confirm.setEnabled(false);

			String pinValue = pin.getText().toString();
			String confirmValue = confirm.getText().toString();
			String error;

			IPasscodeRestrictionsManager.PasscodeValidationError passcodeValidationError = getPasscodeRestrictionsManager().validatePasscode(pinValue);

			// Restriction errors are checked before the match, so a mismatch is reported only for
			// a passcode that already passes every rule.
			if (passcodeValidationError != null)
			{
				error = passcodeValidationError.getMessage();
			}
			else if (!pinValue.equals(confirmValue)) {
				error = getString(R.string.passcode_mismatch);
			}
			else {
				showMessage(R.string.passcode_enroll, false);
				registerPasscode(pinValue);
				return;
			}

			showMessage(error, false);
			reset();
		}
	}

	@Override
	public void onServerAuthenticationFailed(int failureReason, String description) {
		super.onServerAuthenticationFailed(failureReason, description);
		reset();
	}

	@Override
	public void onVisible(boolean visible) {
		if (pin != null && !visible) {
			Keypad.hide(getActivity(), pin);
		}
	}

	public void reset() {
		if (pin != null && confirm != null) {
			pin.setEnabled(true);
			pin.setText(null);
			confirm.setEnabled(true);
			confirm.setText(null);
			pin.requestFocus();
		}
	}

	// CAPTURE PROCESS MODEL METHODS

	@Override
	public void start() {
		if (pin != null) {
			pin.requestFocus();

			// Unmanaged fragments wait 100 ms before showing the keypad, posting through a Handler
			// on the calling thread's looper; managed ones show it at once.
			if (!isManaged()) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Keypad.show(getActivity(), pin);
					}
				}, 100);
			}
			else {
				Keypad.show(getActivity(), pin);
			}
		}
	}
}
