package com.talrolio.mobile.bank.services.json;

import com.talrolio.mobile.bank.services.error.BankError;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Limit implements Serializable {

	private static final long serialVersionUID = -5136394491521377914L;

	@SerializedName("remaining")
	public int remaining;

	@SerializedName("limit")
	public int limit;

	@SerializedName("error")
	public BankError error;

	/**
	 * Validate the amount by comparing the remaining amount to the
	 * passed in amount.
	 * 
	 * @param amount
	 *            - the amount to compare to.
	 * @return true if amount is a valid amount.
	 */
	public boolean isValidAmount(final double amount) {

		// Amounts come down in cents
		final double remainingAmount = (double) remaining / 100;

		// remaining is in cents and amount in dollars. For example, remaining 12345 becomes
		// 123.45, so 123.45 passes and 123.46 fails. A remaining of zero or less always fails.
		if (remainingAmount > 0 && amount <= remainingAmount) {
			return true;
		}

		return false;
	}

}
