package com.talrolio.mobile.card.rewards.statement_credit.beans;

import java.io.Serializable;

/** The statement credit's redemption option: the cashback bonus that can be redeemed. */
public class StatementCreditAccountData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String availToRedeem;

	public String getAvailToRedeem() {
		return availToRedeem;
	}
}
