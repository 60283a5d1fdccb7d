/*
 * Serializable record for one account that is either a card or a bank account, as marked by
 * isCard, and that carries its BankDetails. The card-specific values are strings that default to
 * null, and two outage flags default to false. The constructor sets only the flag and the details,
 * and everything else stays at its default until it is set through a setter or a direct field
 * write. The accessors store and return values without any formatting, and because the fields are
 * public, accessor and direct access are interchangeable.
 */
package com.talrolio.mobile.card.fastcheck.uni.helper.wear;

import com.talrolio.mobile.card.fastcheck.uni.helper.BankDetails;

import java.io.Serializable;

public class BankCardAccountFastCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	// Store BankDetails for card
	public BankDetails bankDetails;

	/** True if this account is a Card account, otherwise it's a bank account */
	public boolean isCard;

	// Card Details
	public String availableCredit = null;
	/**
	 * In these card value fields, null means the value has not been supplied yet, since the
	 * constructor never fills them.
	 */
	public String currentBalance = null;
	public String earnRewardAmount = null;
	public String minimumPaymentDue = null;
	public String paymentDueDate = null;
	public String nextScheduledPaymentDue = null;
	public String nextScheduledPaymentDueDate = null;
	/**
	 * No accessor exists for this field, so callers read and write it directly.
	 */
	public String cardmemberFirstName;

	public String lastFourAcctNbr = null;
	public String incentiveTypeCode = null;
	/**
	 * Both outage flags start false and change only when their setters or fields are written.
	 */
	public boolean acLiteOutageMode;
	public boolean rewardsOutage;

	private String timeStamp;

	/**
	 * Stores the given BankDetails reference as is, and a null value is accepted.
	 */
	public BankCardAccountFastCheck(boolean isCard, BankDetails details) {
		this.isCard = isCard;
		this.bankDetails = details;
	}

	public boolean isCard() {
		return isCard;
	}

	public void setCard(boolean isCard) {
		this.isCard = isCard;
	}

	/**
	 * This accessor pair reads and writes the bankDetails field, even though its name says bank
	 * account.
	 */
	public BankDetails getBankAccount() {
		return bankDetails;
	}

	public void setBankAccount(BankDetails bankDetails) {
		this.bankDetails = bankDetails;
	}

	public String getAvailableCredit() {
		return availableCredit;
	}

	public void setAvailableCredit(String availableCredit) {
		this.availableCredit = availableCredit;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getEarnRewardAmount() {
		return earnRewardAmount;
	}

	public void setEarnRewardAmount(String earnRewardAmount) {
		this.earnRewardAmount = earnRewardAmount;
	}

	public String getMinimumPaymentDue() {
		return minimumPaymentDue;
	}

	public void setMinimumPaymentDue(String minimumPaymentDue) {
		this.minimumPaymentDue = minimumPaymentDue;
	}

	public String getPaymentDueDate() {
		return paymentDueDate;
	}

	public void setPaymentDueDate(String paymentDueDate) {
		this.paymentDueDate = paymentDueDate;
	}

	public String getNextScheduledPaymentDue() {
		return nextScheduledPaymentDue;
	}

	public void setNextScheduledPaymentDue(String nextScheduledPaymentDue) {
		this.nextScheduledPaymentDue = nextScheduledPaymentDue;
	}

	public String getNextScheduledPaymentDueDate() {
		return nextScheduledPaymentDueDate;
	}

	public void setNextScheduledPaymentDueDate(
			String nextScheduledPaymentDueDate) {
		this.nextScheduledPaymentDueDate = nextScheduledPaymentDueDate;
	}

	public String getLastFourAcctNbr() {
		return lastFourAcctNbr;
	}

	public void setLastFourAcctNbr(String lastFourAcctNbr) {
		this.lastFourAcctNbr = lastFourAcctNbr;
	}

	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}

	public void setIncentiveTypeCode(String incentiveTypeCode) {
		this.incentiveTypeCode = incentiveTypeCode;
	}

	/**
	 * The boolean getters use the get prefix rather than is, except isCard.
	 */
	public boolean getRewardsOutage() {
		return rewardsOutage;
	}

	public void setRewardsOutage(boolean rewardsOutage) {
		this.rewardsOutage = rewardsOutage;
	}

	public boolean getAcLiteOutageMode() {
		return acLiteOutageMode;
	}

	public void setAcLiteOutageMode(boolean acLiteOutageMode) {
		this.acLiteOutageMode = acLiteOutageMode;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
