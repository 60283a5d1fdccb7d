package com.talrolio.mobile.bank.network.retrofit.uni.error;

import java.io.Serializable;

/**
 * TODO
 */
public class BankErrorCodeUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object getInstance() {
		return null;
	}
}
