package com.talrolio.mobile.bank.deposit.helper;

import java.io.Serializable;

/**
 * TODO
 */
public class AccountLimits implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isMissingValues() {
		return false;
	}
	public Object dailyDepositAmount;
	public int dailyDepositCount;
	public Object depositAmount;
	public Object minimumDepositAmount;
	public Object monthlyDepositAmount;
	public int monthlyDepositCount;
}
