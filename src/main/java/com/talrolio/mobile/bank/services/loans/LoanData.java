/*
 * Holds the loan fields mapped from the service response and turns its date strings and account
 * fields into forms the screens use. Date strings are cut at the first "T" and parsed as
 * yyyy-MM-dd in the US locale, and unparsable values become null. Several methods keep their
 * results in fields (newDate, startDate, endDate, cal1, cal2, previousaccount), so calling one
 * updates state that others read. getpreviouspaymentaccount rebuilds a single shared list on each
 * call.
 */
package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loan data contained in the response from service.
 * 
 */
public class LoanData implements Serializable {
	private static final long serialVersionUID = 7361747111009597819L;

	@SerializedName("hasPendingPayments")
	public boolean hasPendingPayments;

	@SerializedName("payoff")
	public LoanPayoff payoff;

	@SerializedName("blockedDates")
	public LoanPaymentDates blockedDates;

	@SerializedName("lastPaymentAccount")
	public LastPaymentAccount lastPaymentAccount;

	@SerializedName("previousPaymentAccounts")
	public List<LastPaymentAccount> previousPaymentAccounts = new ArrayList<LastPaymentAccount>();

	public ArrayList<Date> getBlockedDatesAsDates() {

		ArrayList<Date> blockedDatesAsDates = new ArrayList<Date>();

		// Requires blockedDates to be set. Each entry yields exactly one element, null when it
		// fails to parse, so the result stays index-aligned with blockedDates.blockedDates.
		for (String blockedDate : blockedDates.blockedDates) {
			String[] split = blockedDate.split("T");
			try {
				this.newDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
						.parse(split[0]);
			} catch (ParseException e) {
				this.newDate = null;
			}
			blockedDatesAsDates.add(this.newDate);
		}

		// Refreshes the startDate and endDate fields as a side effect; the returned list does not
		// depend on them.
		this.startDate = this.getDuestartDate();
		this.endDate = this.getdueEndDate();

		return blockedDatesAsDates;
	}

	public String adjcentDate = null;

	/**
	 * Unlike the start and end getters, this one works on any passed string rather than on the
	 * blockedDates fields.
	 */
	public Date getDueDateAsDate(String dueDateStr) {

		Date dueDate = null;
		// Null input or a malformed string gives null.
		if (dueDateStr != null) {
			try {
				String split[] = dueDateStr.split("T");
				dueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
						.parse(split[0]);
			} catch (ParseException e) {
				// The date string was badly formatted.
				dueDate = null;
			}
		}
		return dueDate;
	}

	/**
	 * Reads blockedDates.startDate, so blockedDates must be set; a null or unparsable start
	 * returns null.
	 */
	public Date getDuestartDate() {
		Date dueStartDate = null;
		try {
			if (blockedDates.startDate != null) {
				String[] result = blockedDates.startDate.split("T");
				dueStartDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
						.parse(result[0]);
			} else {
				dueStartDate = null;
			}
		} catch (ParseException e) {
			dueStartDate = null;
		}
		return dueStartDate;
	}

	public Date getdueEndDate() {
		Date dueEndDate = null;
		try {
			if (blockedDates.endDate != null) {
				String[] result = blockedDates.endDate.split("T");
				dueEndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
						.parse(result[0]);
			} else {
				dueEndDate = null;
			}
		} catch (ParseException e) {
			dueEndDate = null;
		}
		return dueEndDate;
	}

	// check if both start and end dates are same.
	Calendar cal1 = null;
	Calendar cal2 = null;
	Date startDate, endDate, newDate;

	public boolean getsamebothDate() {

		startDate = this.getDuestartDate();
		endDate = this.getdueEndDate();
		// Both dates are parsed without their time part, so two values on the same day usually
		// already compare equal here. The Calendar check below compares year, month and day in the
		// default time zone as a second test. A null start date fails this first test.
		boolean SameStEn = startDate != null && startDate.equals(endDate);
		if (!SameStEn) {
			if (startDate != null) {
				cal1 = Calendar.getInstance();
				cal1.setTime(startDate);
			}
			if (endDate != null) {
				cal2 = Calendar.getInstance();
				cal2.setTime(endDate);
			}
			if (cal1 != null && cal2 != null && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
					&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
					&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
				SameStEn = true;
			} else {
				SameStEn = false;
			}
		}
		return SameStEn;
	}

	public List<LastPaymentAccount> previousaccount = new ArrayList<LastPaymentAccount>();

	public List<LastPaymentAccount> getpreviouspaymentaccount() {
		// Clearing first means each call returns the same list instance rebuilt from scratch, so
		// repeated calls don't pile up duplicates. The full previousPaymentAccounts list wins over
		// lastPaymentAccount, and with neither, the list stays empty.
		previousaccount.clear();

		if (previousPaymentAccounts.size() > 0) {
			previousaccount.addAll(previousPaymentAccounts);
		} else if (lastPaymentAccount != null) {
			previousaccount.add(lastPaymentAccount);
		}
		return previousaccount;
	}
}
