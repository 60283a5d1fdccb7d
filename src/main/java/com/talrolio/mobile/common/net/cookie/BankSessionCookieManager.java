package com.talrolio.mobile.common.net.cookie;

import java.io.Serializable;

/**
 * TODO
 */
public class BankSessionCookieManager implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object getInstance(final Activity arg0) {
		return null;
	}
	public static Object getInstance(final Context arg0) {
		return null;
	}
}
