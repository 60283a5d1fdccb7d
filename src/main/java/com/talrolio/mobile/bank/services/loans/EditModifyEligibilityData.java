package com.talrolio.mobile.bank.services.loans;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents the data for edit modify eligibility response
 */
public class EditModifyEligibilityData implements Serializable {

	private static final long serialVersionUID = 1049509227286915623L;

	/**
	 * The paid off info object
	 */
	public LoanPayoff payoff;
	
	/**
	 * The last payment account info object
	 */
	public LastPaymentAccount lastPaymentAccount;

	/**
	 * The blocked dates info object
	 */
	public LoanPaymentDates blockedDates;

	/**
	 * The previous payment account list
	 */
	public List<LastPaymentAccount> previousPaymentAccounts = new ArrayList<LastPaymentAccount>();

	/**
	 * Whether there are pending payments
	 */
	public boolean hasPendingPayments;

	// Converts list of Time Stamp date string into list of date
	public ArrayList<Date> getBlockedDatesAsDates() {

		final ArrayList<Date> date = new ArrayList<Date>();

		// blockedDates and its blockedDates list must be non-null here.
		final Iterator<String> itr =blockedDates.blockedDates.iterator();
		while (itr.hasNext()){
			final String str= itr.next(); 
			// Only the text before T is parsed, so the time and zone are ignored. The date falls
			// at midnight in the default time zone.
			final String[] fmtDate = str.split("T");

			Date mydate = null;

			try {
				final SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
				mydate =  parseFormat.parse(fmtDate[0]);
			} catch (final ParseException e) {
			}
			// An unparseable entry adds null, which keeps the result aligned index by index with
			// the input list.
			date.add(mydate);
		}

		return date;

	}

	// Converts Time Stamp date string into Date
	public Date getDuestartDate() {

		Date mydate = null;
		try {

			// Returns null when startDate is absent or fails to parse.
			if( blockedDates.startDate != null){
				final String[] fmtDate = blockedDates.startDate.split("T");
			final SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
			mydate =  parseFormat.parse(fmtDate[0]);
			}
		} catch (final ParseException e) {
			mydate=null;
		}
		return mydate;

	}

	// Converts Time Stamp date string into Date
	public Date getDueDateAsDate() {

		Date mydate = null;
		try {

			if( blockedDates.endDate != null){
			final String[] fmtDate = blockedDates.endDate.split("T");
			final SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
			mydate =  parseFormat.parse(fmtDate[0]);
			}
		} catch (final ParseException e) {
			// As in getDuestartDate, a parse failure here yields null. An absent
			// endDate still yields null.
			mydate = null;
		}
		return mydate;

	}


	public List<LastPaymentAccount> previousaccount = new ArrayList<LastPaymentAccount>();
	/**
	 * Constructs list of previous payment accounts
	 * 
	 * @return List of previous payment accounts
	 */
	public List<LastPaymentAccount> getpreviouspaymentaccount() {

		// Prefers previousPaymentAccounts. lastPaymentAccount is used alone only when that list is
		// null or empty, and the result is the shared previousaccount field.
		previousaccount.clear();
		if (previousPaymentAccounts != null && previousPaymentAccounts.size() > 0) {
			previousaccount.addAll(previousPaymentAccounts);
		} else if (lastPaymentAccount != null) {
			previousaccount.add(lastPaymentAccount);
		}

		return previousaccount;
	}

	
}
