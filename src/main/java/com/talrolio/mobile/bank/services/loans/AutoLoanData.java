/*
 * Gson model of automatic loan payment data, with helpers that turn raw fields into lists.
 * getPaymentDateAsDates and getPaymentDateAsDatesKey walk earliestPaymentDatesMap to give its
 * values as Dates and its keys as strings, and the first also stores its result in
 * earliestPaymentDateList. getpreviouspaymentaccount rebuilds the shared previousaccount list from
 * previousPaymentAccounts, lastPaymentAccount and a passed account, so each call overwrites the
 * previous result.
 */
package com.talrolio.mobile.bank.services.loans;

import com.belneza.CalendarHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the data for loan edit response
 */
public class AutoLoanData implements Serializable {

	private static final long serialVersionUID = 7361747111009597819L;

	/**
	 * The paid off info object
	 */
	@SerializedName("payoff")
	public LoanPayoff payoff;
	
	/**
	 * The last payment account info object
	 */
	@SerializedName("lastPaymentAccount")
	public LastPaymentAccount lastPaymentAccount;

	/**
	 * The previous payment account list
	 */
	@SerializedName("previousPaymentAccounts")
	public List<LastPaymentAccount> previousPaymentAccounts = new ArrayList<LastPaymentAccount>();

	@SerializedName("earliestPaymentDates")
	public Map<String, String> earliestPaymentDatesMap = new HashMap<String, String>();

	/**
	 * The available payment dates
	 */
	public List<Date> earliestPaymentDateList = new ArrayList<Date>();
	

	/**
	 * Whether there are pending payments
	 */
	@SerializedName("hasPendingPayments")
	public boolean hasPendingPayments;

	

	/**
	 * Every getpreviouspaymentaccount call reuses this list, and the list it returns is this same
	 * instance, so a caller holding it sees later rebuilds.
	 */
	public List<LastPaymentAccount> previousaccount = new ArrayList<LastPaymentAccount>();

	// Converts Time Stamp date string into Date
	public List<Date> getPaymentDateAsDates() {

		final List<Date> date = new ArrayList<Date>();

		for (final Map.Entry<String, String> entry : earliestPaymentDatesMap.entrySet()) {
			final String key = entry.getKey();
			final String values = earliestPaymentDatesMap.get(key);

			try {
				// Each value is passed to CalendarHelper.a. When that throws ParseException, the
				// entry is skipped after a stack trace is printed, so the list can be shorter than
				// the map.
				date.add(CalendarHelper.a(entry.getValue(), null));

			} catch (final ParseException e) {

				e.printStackTrace();
			}
		}
		earliestPaymentDateList = date;
		return date;

	}

	public List<String> getPaymentDateAsDatesKey() {

		final List<String> date = new ArrayList<String>();

		// Keys come out in the map's iteration order, the same walk that getPaymentDateAsDates
		// uses.
		for (final Map.Entry<String, String> entry : earliestPaymentDatesMap.entrySet()) {
			final String key = entry.getKey();

			date.add(key);
		}

		return date;

	}


	/**
	 * Constructs list of previous payment accounts
	 * 
	 * @param paymentMadefromaccount
	 *            fromAccount used for the payment
	 * 
	 * @return List of previous payment accounts
	 */
	public List<LastPaymentAccount> getpreviouspaymentaccount(final LastPaymentAccount paymentMadefromaccount) {

		previousaccount.clear();
		if (previousPaymentAccounts.size() > 0) {
					previousaccount.addAll(previousPaymentAccounts);
		}

		if (lastPaymentAccount != null) {

			for (int i = 0; i < previousaccount.size(); i++) {
				// Entries that match lastPaymentAccount on account ending, routing number and name
				// are dropped. remove(i--) steps back so that the element shifted into slot i is
				// checked too.
				if (lastPaymentAccount.accountNumber.ending.equals(previousaccount.get(i).accountNumber.ending)
						&& lastPaymentAccount.routingNumber.equals(previousaccount.get(i).routingNumber)
						&& lastPaymentAccount.name.equals(previousaccount.get(i).name)) {
					previousaccount.remove(i--);
				}
			}

			// Appending after the removal leaves exactly one copy, at the end. For example,
			// previous [A, B] with last B and payment A gives [A, B] and then [B, A].
			previousaccount.add(lastPaymentAccount);
		}

		if (paymentMadefromaccount != null) {

			for (int i = 0; i < previousaccount.size(); i++) {
				if (paymentMadefromaccount.accountNumber.ending.equals(previousaccount.get(i).accountNumber.ending)
						&& paymentMadefromaccount.routingNumber.equals(previousaccount.get(i).routingNumber)
						&& paymentMadefromaccount.name.equals(previousaccount.get(i).name)) {
					previousaccount.remove(i--);
				}
			}

			previousaccount.add(paymentMadefromaccount);
		}

		return previousaccount;
	}

}
