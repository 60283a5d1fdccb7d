package com.talrolio.mobile.bank.deposit.helper;

import com.talrolio.mobile.bank.services.json.Limit;

import java.io.Serializable;

/**
 * An account's check deposit limits, as the account limits service answers them: the amounts (in
 * cents) and the counts of deposits left for the day and the month, the largest single deposit
 * and the smallest.
 */
public class AccountLimits implements Serializable {

	private static final long serialVersionUID = 1L;

	public Limit dailyDepositAmount;
	public Limit dailyDepositCount;
	public Limit depositAmount;
	public Limit minimumDepositAmount;
	public Limit monthlyDepositAmount;
	public Limit monthlyDepositCount;

	/** @return whether the answer lacks any of the limits, so that they can't be checked */
	public boolean isMissingValues() {
		return dailyDepositAmount == null || dailyDepositCount == null || depositAmount == null
				|| minimumDepositAmount == null || monthlyDepositAmount == null || monthlyDepositCount == null;
	}
}
