package com.talrolio.mobile.bank.deposit.helper;

import com.talrolio.mobile.bank.services.json.Limit;

import java.io.Serializable;

/**
 * An account's check deposit limits, as the bank's server gives them: what is left of the amounts
 * (in cents) and counts per deposit, day and month, and the least amount of one deposit.
 */
public class AccountLimits implements Serializable {

	private static final long serialVersionUID = 1L;

	public Limit dailyDepositAmount;
	public Limit dailyDepositCount;
	public Limit depositAmount;
	public Limit minimumDepositAmount;
	public Limit monthlyDepositAmount;
	public Limit monthlyDepositCount;

	/** @return true when a limit that every deposit is checked against is not given */
	public boolean isMissingValues() {
		return dailyDepositAmount == null || dailyDepositCount == null || depositAmount == null
				|| monthlyDepositAmount == null || monthlyDepositCount == null;
	}
}
