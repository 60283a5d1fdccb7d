/*
 * Serializable holder for a bank account's display values, all kept as strings. Two kinds of
 * getter reshape the stored data on read: dueDate and maturityDate are stored raw and converted
 * from MM/dd/yyyy to MMM d, yyyy form each time they are fetched. setApy appends a percent sign
 * when the value is stored, and getNickNameWithEllipsis shortens long nicknames. Most fields are
 * public, so writing them directly bypasses setApy's formatting.
 */
package com.talrolio.mobile.card.fastcheck.uni.helper.wear;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BankAccountFastCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	public String currentBalance;
	public String currentBalanceValue;
	public String availableBalance;
	public String rewardsBalance;
	public String apy;
	public String maturityDate;
	public String totalAmountDue;
	public String dueDate;
	public String cardmemberFirstName;
	public String nickName;
	public String type;
	private String timeStamp;

	public static final String DATE_MM_DD_YYYY = "MM/dd/yyyy";
	public static final String Date_MMM_DD_YYY = "MMM d, yyyy";

	/**
	 * A null date returns null. Input that fails to parse is returned unchanged. New formatters
	 * are built on every call because SimpleDateFormat is not thread-safe. Locale.US fixes the
	 * month abbreviations to English.
	 */
	public static String getFormattedDate(String date) {
		if (date != null) {

			SimpleDateFormat sourceDateFormat = new SimpleDateFormat(
					DATE_MM_DD_YYYY, Locale.US);
			SimpleDateFormat destinationDateFormat = new SimpleDateFormat(
					Date_MMM_DD_YYY, Locale.US);

			try {
				Date initialDate = sourceDateFormat.parse(date);
				date = destinationDateFormat.format(initialDate);
			} catch (ParseException e) {
				// an unparsable date is returned unchanged
			}

			return date;
		}

		return null;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getCurrentBalanceValue() {
		return currentBalanceValue;
	}

	public void setCurrentBalanceValue(String currentBalanceValue) {
		this.currentBalanceValue = currentBalanceValue;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getRewardsBalance() {
		return rewardsBalance;
	}

	public void setRewardsBalance(String rewardsBalance) {
		this.rewardsBalance = rewardsBalance;
	}

	public String getApy() {
		return apy;
	}

	/**
	 * Pads a single decimal digit to two, so 1.5 becomes 1.50% and 1.25 becomes 1.25%. The input
	 * must contain a dot for parts[1] to exist, and null is stored as null.
	 */
	public void setApy(String apy) {
		if (apy != null) {
			String parts[] = apy.split("\\.");
			String s = parts[1];
			if (s.length() == 1) {
				this.apy = apy + "0%";
			} else {
				this.apy = apy + "%";
			}
		} else {
			this.apy = null;
		}
	}

	/**
	 * The raw stored value is reformatted through getFormattedDate on every read, and dueDate is
	 * handled the same way.
	 */
	public String getMaturityDate() {
		return getFormattedDate(maturityDate);
	}

	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}

	public String getTotalAmountDue() {
		return totalAmountDue;
	}

	public void setTotalAmountDue(String totalAmountDue) {
		this.totalAmountDue = totalAmountDue;
	}

	public String getDueDate() {
		return getFormattedDate(dueDate);
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getCardmemberFirstName() {
		return cardmemberFirstName;
	}

	public void setCardmemberFirstName(String cardmemberFirstName) {
		this.cardmemberFirstName = cardmemberFirstName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A name of 25 or more characters keeps its first 24 characters plus three dots, so a
	 * 30-character name comes back 27 characters long. Shorter names are returned as is, and
	 * nickName must be non-null.
	 */
	public String getNickNameWithEllipsis() {
		if (nickName.length() >= 25) {
			return nickName.substring(0, 24) + "...";
		}
		return nickName;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
