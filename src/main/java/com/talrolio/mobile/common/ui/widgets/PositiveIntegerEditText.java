package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A validated field that takes a whole number above zero, as a transfer's number of payments.
 */
public class PositiveIntegerEditText extends ValidatedInputField {

	public PositiveIntegerEditText(final Context context) {
		super(context);
	}

	public PositiveIntegerEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public PositiveIntegerEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void setupInputRestrictions() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public boolean isInputValid() {
		final String text = getText().toString().trim();
		return text.matches("[0-9]{1,9}") && Integer.parseInt(text) > 0;
	}
}
