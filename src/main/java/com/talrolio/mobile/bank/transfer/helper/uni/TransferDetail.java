package com.talrolio.mobile.bank.transfer.helper.uni;

import android.content.Context;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.util.BankStringFormatter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A transfer between two accounts: from and to, amount, the day it is sent and the days it
 * arrives and is available, how often it repeats (frequency code, such as one_time_transfer or
 * monthly) and until when (duration type and value), the disclosure the verification answers and
 * its links. Codes are shown through the frequency and duration lists of the resources.
 */
public class TransferDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The activity type of a transfer whose deposit is still pending. */
	public static final String PENDING_DEPOSIT = "pending_deposit";

	public String id;
	public Account fromAccount;
	public Account toAccount;
	public Money amount;
	public String sendDate;
	public String deliverBy;
	public String availableBy;
	public String frequency;
	public String durationType;
	public String durationValue;
	public String disclosure;
	public Map<String, ReceivedUrl> links;

	/** @return what the transfer service takes to schedule this transfer (the accounts by id) */
	public Map<String, Object> getRequestFormat() {
		final Map<String, Object> request = new HashMap<String, Object>();
		request.put("fromAccountId", fromAccount == null ? null : fromAccount.id);
		request.put("toAccountId", toAccount == null ? null : toAccount.id);
		request.put("amount", amount);
		request.put("sendDate", sendDate);
		request.put("frequency", frequency);
		request.put("durationType", durationType);
		request.put("durationValue", durationValue);
		return request;
	}

	public String getFormattedFrequency(final Context context) {
		return getFormattedFrequency(context, frequency);
	}

	/** @return the frequency code's text ("monthly" gives "Monthly"); an unknown code reads as a word */
	public static String getFormattedFrequency(final Context context, final String frequencyCode) {
		return lookup(context, R.array.transfer_frequency_codes_tablet, R.array.transfer_frequency_strings_tablet,
				frequencyCode);
	}

	/** @return the duration type's text ("continue_until_cancelled" gives "Until I cancel") */
	public static String getFormattedDuration(final Context context, final String durationType) {
		return lookup(context, R.array.duration_type, R.array.duration_type_strings, durationType);
	}

	/**
	 * @return how long a recurring transfer goes on, with its value: "Until I cancel", "Until
	 *         03/07/2015" or "5 times"
	 */
	public static String getFormattedConfirmationDuration(final Context context, final String durationType,
			final String durationValue) {
		if ("continue_until_a_set_end_date".equalsIgnoreCase(durationType) && durationValue != null) {
			return context.getString(R.string.transfer_until_date, BankStringFormatter.formatDate(durationValue));
		}
		if ("continue_until_a_set_number_of_transfers_have_been_made".equalsIgnoreCase(durationType) && durationValue != null) {
			return context.getString(R.string.transfer_number_of_times, durationValue);
		}
		return getFormattedDuration(context, durationType);
	}

	private static String lookup(final Context context, final int codesId, final int textsId, final String code) {
		if (code == null) {
			return "";
		}
		final String[] codes = context.getResources().getStringArray(codesId);
		final String[] texts = context.getResources().getStringArray(textsId);
		for (int i = 0; i < codes.length && i < texts.length; i++) {
			if (codes[i].equalsIgnoreCase(code)) {
				return texts[i];
			}
		}
		return BankStringFormatter.capitalize(code);
	}
}
