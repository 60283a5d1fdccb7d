package com.talrolio.mobile.common.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A validated field that only has to hold something (blanks alone don't count), as the password
 * strength widget's field.
 */
public class NonEmptyEditText extends ValidatedInputField {

	public NonEmptyEditText(final Context context) {
		super(context);
	}

	public NonEmptyEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public NonEmptyEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isInputValid() {
		return getText().toString().trim().length() > 0;
	}
}
