package com.talrolio.mobile.bank.services;

import java.io.Serializable;

/**
 * TODO
 */
public class BankHolidayServiceCallRetro implements Serializable {

	private static final long serialVersionUID = 1L;

	public void makeRequest() {
	}
}
