package com.talrolio.mobile.bank.util;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A class to format strings for bank account contents.
 */
public final class BankStringFormatter {
	/**
	 * The logging tag.
	 */
	private static final String TAG = BankStringFormatter.class.getSimpleName();
	
	/**
	 * The only constructor. Cannot create an instance of this class.
	 */
	private BankStringFormatter() {
		// Only reached through reflection; all members are static.
		Log.e(TAG, "Cannot create instance of "+getClass().getSimpleName());
	}
	
	/**
	 * Gets the amount formatted as currency.
	 * @param amount the String amount to convert to currency
	 * @return the input amount as currency, i.e. $2,000.00
	 */
	public static String formatCurrency( final String amount ) {
		final StringBuilder builder = new StringBuilder();
		// amount must be numeric text. Null throws NullPointerException, and non-numeric text
		// throws NumberFormatException.
		double amountDouble = Double.parseDouble(amount);
		final NumberFormat currency;
		// The sign is written by hand so output does not depend on how the currency format shows
		// negatives. For example, -2000 gives "-$2,000.00".
		if(amountDouble < 0.0) {
			amountDouble *= -1.0;				
			builder.append("-");
		}
		// Always US dollars with two decimals, whatever the device locale. For example, 1234.5
		// gives "$1,234.50".
		currency = NumberFormat.getCurrencyInstance(Locale.US);
		return builder.append(currency.format(amountDouble)).toString();
	}
	
}
