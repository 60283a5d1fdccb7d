package com.talrolio.mobile.bank.network.retrofit.uni.error;

import java.io.Serializable;

/**
 * TODO
 */
public class BankErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object valueOf(final String arg0) {
		return null;
	}
}
