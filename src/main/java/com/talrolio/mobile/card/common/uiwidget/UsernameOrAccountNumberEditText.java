package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The field that takes a user id or, when the user has forgotten it, the 16-digit card account
 * number: valid by the rule of what it takes.
 */
public class UsernameOrAccountNumberEditText extends ValidatedInputField {

	private boolean accountNumber = true;

	public UsernameOrAccountNumberEditText(final Context context) {
		super(context);
	}

	public UsernameOrAccountNumberEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public UsernameOrAccountNumberEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The field takes the card account number. */
	public void setFieldAccountNumber() {
		accountNumber = true;
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** The field takes the user id. */
	public void setFieldUsername() {
		accountNumber = false;
		setInputType(InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public boolean isValid() {
		final String text = getText().toString().replace(" ", "");
		return accountNumber ? text.matches("[0-9]{16}") : text.matches("[A-Za-z][A-Za-z0-9]{5,15}");
	}
}
