package com.talrolio.mobile.card.account.recentactivity.beans;

import java.io.Serializable;

/**
 * Names one transaction whose details the details service gives: its statement date, its id and
 * whether it has supplementary data ("true" or "false").
 */
public class TransactionDetailsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String stmtDate;
	private final String transId;
	private final String isSupplementDataAvailable;

	public TransactionDetailsRequest(final String stmtDate, final String transId,
			final String isSupplementDataAvailable) {
		this.stmtDate = stmtDate;
		this.transId = transId;
		this.isSupplementDataAvailable = isSupplementDataAvailable;
	}

	public String getStmtDate() {
		return stmtDate;
	}

	public String getTransId() {
		return transId;
	}

	public String getIsSupplementDataAvailable() {
		return isSupplementDataAvailable;
	}
}
