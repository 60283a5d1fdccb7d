/*
 * Gson model for a payment activity summary, read field by field through the @SerializedName keys.
 * Every amount and date stays a String and is never parsed here, and the two flags are plain
 * booleans.
 */
package com.talrolio.mobile.card.payment.paymentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentActivitySummary implements Serializable {

	/**
	 * Keeping this value fixed lets stored serialized instances still load after the class changes
	 * in compatible ways.
	 */
	private static final long serialVersionUID = 4791525007270139105L;

	/**
	 * The JSON key comes from the annotation, so renaming a Java field does not change the key it
	 * reads.
	 */
	@SerializedName("currentBalance")
	private String currentBalance;
	@SerializedName("lastStatementBalance")
	private String lastStatementBalance;
	@SerializedName("scheduledPayments")
	private String scheduledPayments;
	@SerializedName("minPaymentDue")
	private String minPaymentDue;
	@SerializedName("paymentDueDate")
	private String paymentDueDate;
	@SerializedName("daysDelinquent")
	private String daysDelinquent;
	@SerializedName("overLimitAmount")
	private String overLimitAmount;
	@SerializedName("openAmount")
	private String openAmount;
	@SerializedName("isHaMode")
	private boolean isHaMode;
	@SerializedName("isAccountOverDue")
	private boolean isAccountOverDue;

	public String getCurrentBalance() {
		return currentBalance;
	}

	public void setCurrentBalance(final String currentBalance) {
		this.currentBalance = currentBalance;
	}

	public String getLastStatementBalance() {
		return lastStatementBalance;
	}

	public void setLastStatementBalance(final String lastStatementBalance) {
		this.lastStatementBalance = lastStatementBalance;
	}

	public String getScheduledPayments() {
		return scheduledPayments;
	}

	public void setScheduledPayments(final String scheduledPayments) {
		this.scheduledPayments = scheduledPayments;
	}

	public String getMinPaymentDue() {
		return minPaymentDue;
	}

	public void setMinPaymentDue(final String minPaymentDue) {
		this.minPaymentDue = minPaymentDue;
	}

	public String getPaymentDueDate() {
		return paymentDueDate;
	}

	public void setPaymentDueDate(final String paymentDueDate) {
		this.paymentDueDate = paymentDueDate;
	}

	public String getDaysDelinquent() {
		return daysDelinquent;
	}

	public void setDaysDelinquent(final String daysDelinquent) {
		this.daysDelinquent = daysDelinquent;
	}

	public String getOverLimitAmount() {
		return overLimitAmount;
	}

	public void setOverLimitAmount(final String overLimitAmount) {
		this.overLimitAmount = overLimitAmount;
	}

	public String getOpenAmount() {
		return openAmount;
	}

	public void setOpenAmount(final String openAmount) {
		this.openAmount = openAmount;
	}

	public boolean isHaMode() {
		return isHaMode;
	}

	/**
	 * Gson sets the field directly rather than going through this setter, so the setter's name has
	 * no effect on parsing.
	 */
	public void setHaMode(final boolean isHaMode) {
		this.isHaMode = isHaMode;
	}

	public boolean isAccountOverDue() {
		return isAccountOverDue;
	}

	public void setAccountOverDue(final boolean isAccountOverDue) {
		this.isAccountOverDue = isAccountOverDue;
	}
}
