package com.talrolio.mobile.card.login.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrolio.mobile.card.common.uiwidget.ValidatedInputField;

/**
 * A new user id or password field with the card's rules for it: a password has 8 to 32 letters,
 * numbers or symbols, at least one letter and one number and no spaces; a user id has 6 to 16
 * letters or numbers, starting with a letter, and must be free on the server (when checked). The
 * field tells its listener whether it was left with a local error.
 */
public class CredentialStrengthEditText extends ValidatedInputField {

	public static final int PASSWORD = 0;

	public static final int USER_ID = 1;

	/** Told when the user leaves the field, with or without an error of its own rules. */
	public interface HandleLocalError {

		void handleTransitionFromFieldWithoutError();

		void handleTransitionFromFieldWithError();
	}

	/** true once a validation has found the text invalid, until the field is reset */
	public boolean hasError = false;

	private int credentialType = PASSWORD;

	private int fieldName;

	private boolean userIdCheck;

	private boolean serverValidated = true;

	private boolean strengthMeterInvalid;

	private HandleLocalError handleLocalError;

	public CredentialStrengthEditText(final Context context) {
		super(context);
		listenForLeaving();
	}

	public CredentialStrengthEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		listenForLeaving();
	}

	public CredentialStrengthEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		listenForLeaving();
	}

	private void listenForLeaving() {
		setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (!hasFocus && !isNull()) {
					setErrors();
					if (handleLocalError != null) {
						if (isLocallyValid()) {
							handleLocalError.handleTransitionFromFieldWithoutError();
						} else {
							handleLocalError.handleTransitionFromFieldWithError();
						}
					}
				}
			}
		});
	}

	/** @param credentialType PASSWORD (0) or USER_ID (1) */
	public void setCredentialType(final int credentialType) {
		this.credentialType = credentialType;
	}

	/** Which of the screen's fields this is (its label). */
	public void setFieldName(final int fieldName) {
		this.fieldName = fieldName;
	}

	/** Whether the user id is checked against the server too. */
	public void setisUserIDCheck(final boolean userIdCheck) {
		this.userIdCheck = userIdCheck;
	}

	public void setmHandleLocalError(final HandleLocalError handleLocalError) {
		this.handleLocalError = handleLocalError;
	}

	/** The server's answer on the user id: free (true) or taken (false). */
	public void setServerValidated(final boolean serverValidated) {
		this.serverValidated = serverValidated;
		setErrors();
	}

	/** Marks the strength meter invalid, as after a refused password. */
	public void setStrengthMeterInvalid() {
		strengthMeterInvalid = true;
		setErrors();
	}

	/** @return whether the text keeps the rules of its kind, leaving the server's check aside */
	public boolean isLocallyValid() {
		final String text = getText().toString();
		if (credentialType == USER_ID) {
			return text.matches("[A-Za-z][A-Za-z0-9]{5,15}");
		}
		return text.length() >= 8 && text.length() <= 32 && !text.contains(" ") && text.matches(".*[A-Za-z].*")
				&& text.matches(".*[0-9].*");
	}

	@Override
	public boolean isValid() {
		return isLocallyValid() && (!userIdCheck || serverValidated);
	}

	@Override
	public void setErrors() {
		super.setErrors();
		hasError = isInErrorState;
		if (isValidated()) {
			strengthMeterInvalid = false;
		}
	}

	@Override
	public void resetState() {
		super.resetState();
		hasError = false;
	}
}
