/*
 * Reads passcode rules from the capture fragment's extensions when constructed: minimum and
 * maximum length, keyboard type and a weak-code list. setPasscodeEditTextRestrictions uses them to
 * shape EditText input, and validatePasscode checks a finished entry, returning null or an error
 * with a localized message. A non-empty weak-code extension is written to the authenticator's
 * enrolment storage under "weak.codes". An empty one makes the constructor read the stored list
 * instead, so a list supplied once also applies to later instances.
 */
package com.qualevik.sdk.authenticator.capture;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.qualevik.sdk.authenticator.R;
import app.storage3.StorageHelper;
import app.auth.ui.Utf8Encoder;

public class PasscodeRestrictionsManager extends AbstractPasscodeRestrictionsManager {

	/**
	 * Only the constructor reads these defaults, so changing them on an instance afterwards has no
	 * effect on the limits.
	 */
	public int DEFAULT_MIN_LENGTH = 4;
	public int DEFAULT_MAX_LENGTH = 8;
	public String DEFAULT_KEYBOARD_TYPE = "NUMERIC";
	public String DEFAULT_WEAK_CODES = "";

	public int minLength;
	public int maxLength;
	public String keyboardType;
	public String weakCodes;

	public PasscodeRestrictionsManager(CaptureFragment captureFragment) {
		super(captureFragment);

		minLength = getCaptureFragment().getIntegerExtension("length.min", DEFAULT_MIN_LENGTH);
		maxLength = getCaptureFragment().getIntegerExtension("length.max", DEFAULT_MAX_LENGTH);
		keyboardType = getCaptureFragment().getExtension("type", DEFAULT_KEYBOARD_TYPE);

		// Any storage exception is swallowed, and weakCodes then keeps the extension value, which
		// is the empty string on the read path.
		try {
			// Local values take precedence over stored ones and are stored for later use
			weakCodes = getCaptureFragment().getExtension("weakcodes", DEFAULT_WEAK_CODES);
			if (weakCodes.length() == 0) {
				weakCodes = StorageHelper.getEnrolmentStorage(getCaptureFragment().getContext(), getCaptureFragment().getAuthenticatorId()).read("weak.codes");
			} else {
				StorageHelper.getEnrolmentStorage(getCaptureFragment().getContext(), getCaptureFragment().getAuthenticatorId()).write("weak.codes", weakCodes);
			}
		} catch (Exception e) {
		}
	}

	public String getKeyboardType() {
		return keyboardType;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getMinLength() {
		return minLength;
	}

	public String getWeakcodes() {
		return weakCodes;
	}

	@Override
	public void setPasscodeEditTextRestrictions(EditText editText) {
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		InputFilter[] FilterArray = new InputFilter[1];
		// setFilters replaces any filters already on the EditText, so this length cap is the only
		// filter; the maximum length is enforced here, not in validatePasscode.
		FilterArray[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(FilterArray);
		
		// Any keyboard type other than ALPHANUMERIC keeps the numeric input type set above.
		if("ALPHANUMERIC".equals(keyboardType)) {
			editText.setRawInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	@Override
	public PasscodeValidationError validatePasscode(String passcode) {
		PasscodeValidationError passcodeValidationError = null;
		// Checks run in order and the first failure wins. With minLength 4, "12" gets the
		// too-short message and is never compared with the weak list.
		if (passcode.length() == 0) {
			passcodeValidationError = new PasscodeValidationError();
			passcodeValidationError.setMessage(getCaptureFragment().getString(R.string.passcode_empty));
		} else if (passcode.length() < minLength) {
			passcodeValidationError = new PasscodeValidationError();
			passcodeValidationError.setMessage(getCaptureFragment().getString(R.string.passcode_too_short));
		} else 	if (Utf8Encoder.isTokenInList(weakCodes, passcode)) {
			passcodeValidationError = new PasscodeValidationError();
			passcodeValidationError.setMessage(getCaptureFragment().getString(R.string.passcode_too_weak));
		}

		return passcodeValidationError;
	}

}
