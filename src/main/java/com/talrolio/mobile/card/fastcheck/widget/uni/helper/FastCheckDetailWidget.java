package com.talrolio.mobile.card.fastcheck.widget.uni.helper;

import java.io.Serializable;

/**
 * The card account that the quick view widget shows: its balances, payment due, rewards and card.
 */
public class FastCheckDetailWidget implements Serializable {

	private static final long serialVersionUID = 1L;

	public String availableCredit;
	public String cardImage;
	public String cardmemberFirstName;
	public Double creditLimitUtilizationPct;
	public String currentBalance;
	public String earnRewardAmount;
	public String incentiveCode;
	public String incentiveTypeCode;
	public String minimumPaymentDue;
	public String nextScheduledPaymentDue;
	public String nextScheduledPaymentDueDate;
	public String paymentDueDate;

	public Double getCreditLimitUtilizationPct() {
		return creditLimitUtilizationPct;
	}

	public String getEarnRewardAmount() {
		return earnRewardAmount;
	}

	public String getIncentiveTypeCode() {
		return incentiveTypeCode;
	}

	public String getNextScheduledPaymentDueDate() {
		return nextScheduledPaymentDueDate;
	}

	public String getPaymentDueDate() {
		return paymentDueDate;
	}
}
