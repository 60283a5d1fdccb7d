package com.talrolio.mobile.bank.services;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The days the bank is closed, as the server gives them (a JSON array of "yyyy-MM-dd" dates):
 * payments and transfers are not made on them.
 */
public class BankHolidays implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> days;

	public BankHolidays() {
		this(new ArrayList<String>());
	}

	public BankHolidays(final List<String> days) {
		this.days = days;
	}

	/** @return the holidays as dates; a day that can't be read is left out */
	public ArrayList<Date> getDates() {
		final ArrayList<Date> dates = new ArrayList<Date>();
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (final String day : days) {
			try {
				dates.add(format.parse(day));
			} catch (final ParseException e) {
				// not a date
			}
		}
		return dates;
	}
}
