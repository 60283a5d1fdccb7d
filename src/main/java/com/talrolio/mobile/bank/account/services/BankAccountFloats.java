package com.talrolio.mobile.bank.account.services;

import java.io.Serializable;

/**
 * TODO
 */
public class BankAccountFloats implements Serializable {

	private static final long serialVersionUID = 1L;

	public String availableDate;
	public String status;
}
