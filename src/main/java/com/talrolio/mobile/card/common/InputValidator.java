package com.talrolio.mobile.card.common;

import android.util.Patterns;

/**
 * Checks of what the user types.
 */
public final class InputValidator {

	private InputValidator() {
	}

	/** @return whether the text is one email address */
	public static boolean isValidEmail(final CharSequence text) {
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches();
	}
}
