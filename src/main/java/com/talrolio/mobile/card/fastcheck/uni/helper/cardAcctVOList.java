package com.talrolio.mobile.card.fastcheck.uni.helper;

import java.io.Serializable;

/**
 * One card account of the quick view service's answer (an entry of its cardAcctVOList): its
 * status, balances, payment due, rewards and card.
 */
public class cardAcctVOList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String externalStatus;
	public String availableCredit;
	public String currentBalance;
	public String minimumPaymentDue;
	public String paymentDueDate;
	public String nextScheduledPaymentDue;
	public String nextScheduledPaymentDueDate;
	public String earnRewardAmount;
	public String lastFourAcctNbr;
	public String incentiveTypeCode;
	public String incentiveCode;
	public String cardmemberFirstName;
	public String cardImage;
	public Double creditLimitUtilizationPct;
	public boolean rewardsOutage;
	public boolean acLiteOutageMode;
}
