package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.talrolio.mobile.common.uiwidget.CmnEditText;
import com.talrolio.mobile.common.uiwidget.CmnStrengthMeterEditText;
import com.talrolio.mobile.common.uiwidget.CmnTextInputLayout;

/**
 * The change password screen's fields (the current password, type 1, and the new one typed again,
 * type 2): an empty field says it is required, and the retyped password must match the new one.
 */
public class ChanePwdTextInputLayout extends CmnTextInputLayout {

	public static final int CONFIRM_PASSWORD = 2;

	private CmnStrengthMeterEditText newPasswordField;

	private String requiredMessage;

	private String notMatchMessage;

	private int fieldType;

	public ChanePwdTextInputLayout(final Context context) {
		super(context);
	}

	public ChanePwdTextInputLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyEditText(final CmnEditText field, final CmnStrengthMeterEditText newPasswordField,
			final String requiredMessage, final int fieldType, final String notMatchMessage) {
		this.mEditText = field;
		this.newPasswordField = newPasswordField;
		this.requiredMessage = requiredMessage;
		this.fieldType = fieldType;
		this.notMatchMessage = notMatchMessage;
	}

	/** Checks the field: required, and for the retyped password, the same as the new one. */
	@Override
	public void errorCheck(final String error) {
		final String text = mEditText.getText().toString();
		if (text.length() == 0) {
			showError(requiredMessage);
		} else if (fieldType == CONFIRM_PASSWORD && !text.equals(newPasswordField.getText().toString())) {
			showError(notMatchMessage);
		} else {
			setErrorEnabled(false);
		}
	}

	public void showError(final String message) {
		setErrorEnabled(true);
		setError(message);
	}
}
