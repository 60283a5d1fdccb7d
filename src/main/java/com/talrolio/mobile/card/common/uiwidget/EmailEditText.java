package com.talrolio.mobile.card.common.uiwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;

/**
 * An email address field: valid when it holds one address.
 */
public class EmailEditText extends ValidatedInputField {

	public EmailEditText(final Context context) {
		super(context);
	}

	public EmailEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public EmailEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isValid() {
		return Patterns.EMAIL_ADDRESS.matcher(getText().toString().trim()).matches();
	}
}
