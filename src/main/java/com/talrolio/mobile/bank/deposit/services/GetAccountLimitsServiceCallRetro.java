package com.talrolio.mobile.bank.deposit.services;

import java.io.Serializable;

/**
 * TODO
 */
public class GetAccountLimitsServiceCallRetro implements Serializable {

	private static final long serialVersionUID = 1L;

	public void makeRequest() {
	}
}
