package com.talrolio.mobile.bank.paybills.payees;

import android.text.InputFilter;

/**
 * Holds only a static 32-character length filter. The private constructor blocks instantiation.
 */
public final class PayeeDetailListGenerator {
		

	private static final InputFilter[] lengthFilters = new InputFilter[] { new InputFilter.LengthFilter(32) };

	private PayeeDetailListGenerator() {
	}

}
