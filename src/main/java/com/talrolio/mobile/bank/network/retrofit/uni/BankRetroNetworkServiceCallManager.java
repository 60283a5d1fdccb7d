package com.talrolio.mobile.bank.network.retrofit.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class BankRetroNetworkServiceCallManager implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object getInstance() {
		return null;
	}
}
