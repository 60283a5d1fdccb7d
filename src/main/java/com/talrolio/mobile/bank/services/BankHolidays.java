package com.talrolio.mobile.bank.services;

import java.io.Serializable;

/**
 * TODO
 */
public class BankHolidays implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object getDates() {
		return null;
	}
}
