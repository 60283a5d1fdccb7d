package com.talrolio.mobile.bank.account.services;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;

/**
 * A part of a deposit held for a while: its amount, when it becomes available, and its status.
 */
public class BankAccountFloats implements Serializable {

	private static final long serialVersionUID = 1L;

	public Money amount;

	public String availableDate;

	public String status;
}
