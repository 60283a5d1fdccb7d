package com.talrolio.mobile.bank.paybills.uni.ui.payee;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only a phone number's characters into a field: digits and the dashes that
 * PhoneNumberTextWatcher puts between them. Anything else typed or pasted is dropped.
 */
public class PhoneNumberFilter implements InputFilter {

	@Override
	public CharSequence filter(final CharSequence source, final int start, final int end,
			final Spanned dest, final int dstart, final int dend) {
		final StringBuilder kept = new StringBuilder(end - start);
		for (int i = start; i < end; i++) {
			final char c = source.charAt(i);
			if (Character.isDigit(c) || c == '-') {
				kept.append(c);
			}
		}
		// null keeps the input as it is.
		return kept.length() == end - start ? null : kept;
	}
}
