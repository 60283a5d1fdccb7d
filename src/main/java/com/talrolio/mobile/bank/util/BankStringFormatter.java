package com.talrolio.mobile.bank.util;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	/** The server's dates: yyyy-MM-dd, with or without a time after it. */
	private static final Pattern SERVER_DATE = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})");

	/** The dates the screens show and read back: MM/dd/yyyy. */
	private static final Pattern DISPLAY_DATE = Pattern.compile("^(\\d{1,2})/(\\d{1,2})/(\\d{4})$");

	/**
	 * An amount in cents as currency: 123456 gives "$1,234.56", -500 gives "-$5.00".
	 */
	public static String convertCentsToDollars(final long cents) {
		return formatCurrency(Double.toString(cents / 100.0));
	}

	/**
	 * An amount as text, as currency. Text with a point or a dollar sign is in dollars ("1234.5",
	 * "$1,234.50"); plain digits are cents, as a Money value's text ("123450"). Text that is no
	 * amount is shown as it is (empty for null).
	 */
	public static String formatAmount(final String amount) {
		if (amount == null) {
			return "";
		}
		final String digits = amount.replaceAll("[$,\\s]", "");
		try {
			if (digits.contains(".") || amount.contains("$")) {
				return formatCurrency(digits);
			}
			return convertCentsToDollars(Long.parseLong(digits));
		} catch (final NumberFormatException e) {
			return amount;
		}
	}

	/**
	 * A server date (yyyy-MM-dd, a time may follow) as the screens show it: "2015-03-07" gives
	 * "03/07/2015". Other text is shown as it is (empty for null).
	 */
	public static String formatDate(final String serverDate) {
		if (serverDate == null) {
			return "";
		}
		final Matcher m = SERVER_DATE.matcher(serverDate.trim());
		return m.find() ? m.group(2) + "/" + m.group(3) + "/" + m.group(1) : serverDate;
	}

	/** A date's parts (month and day with or without their leading zero) as MM/dd/yyyy. */
	public static String formatDate(final String year, final String month, final String day) {
		return formatTwoDigits(Integer.valueOf(month.trim())) + "/" + formatTwoDigits(Integer.valueOf(day.trim())) + "/" + year.trim();
	}

	/**
	 * A shown date (MM/dd/yyyy) as the server takes it: "3/7/2015" gives "2015-03-07", with
	 * "T00:00:00" after it when withTime. Other text is sent as it is.
	 */
	public static String toServerDate(final String displayDate, final boolean withTime) {
		final Matcher m = DISPLAY_DATE.matcher(displayDate == null ? "" : displayDate.trim());
		if (!m.find()) {
			return displayDate;
		}
		final String date = m.group(3) + "-" + formatTwoDigits(Integer.valueOf(m.group(1))) + "-"
				+ formatTwoDigits(Integer.valueOf(m.group(2)));
		return withTime ? date + "T00:00:00" : date;
	}

	/** @return the number with at least two digits: 7 gives "07" */
	public static String formatTwoDigits(final Integer number) {
		return String.format(Locale.US, "%02d", number);
	}

	/**
	 * A status or code as a word: "SCHEDULED" gives "Scheduled", "in_process" gives "In process";
	 * null gives "".
	 */
	public static String capitalize(final String text) {
		if (text == null || text.trim().isEmpty()) {
			return "";
		}
		final String words = text.trim().replace('_', ' ').toLowerCase(Locale.US);
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}

	/**
	 * Text from the server as it is shown: a code in capitals reads as a word (capitalize), other
	 * text stays as it is; null gives "".
	 */
	public static String formatForDisplay(final String text) {
		if (text == null) {
			return "";
		}
		final String trimmed = text.trim();
		return trimmed.matches("[A-Z_]+") ? capitalize(trimmed) : trimmed;
	}

	/** @return the account's last digits as shown beside its name: "ending in 1234" */
	public static String formatAccountEnding(final String ending) {
		return "ending in " + (ending == null ? "" : ending);
	}

	/**
	 * A phone number as shown: its ten digits (a leading 1 dropped) as "(800) 555-0199"; other
	 * text stays as it is (empty for null).
	 */
	public static String formatPhoneNumber(final String phone) {
		if (phone == null) {
			return "";
		}
		String digits = phone.replaceAll("\\D", "");
		if (digits.length() == 11 && digits.startsWith("1")) {
			digits = digits.substring(1);
		}
		if (digits.length() != 10) {
			return phone;
		}
		return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
	}
}
