package com.talrolio.mobile.card.rewards.statement_credit.beans;

import java.io.Serializable;

/** StatementCreditRedeemResponseData */
public class StatementCreditRedeemResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currentBalance;
	private String redemptionAmt;
	private String requestDate;

	public String getCurrentBalance() {
		return currentBalance;
	}

	public String getRedemptionAmt() {
		return redemptionAmt;
	}

	public String getRequestDate() {
		return requestDate;
	}

}
