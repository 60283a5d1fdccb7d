package com.talrolio.mobile.bank.account.services;

import java.io.Serializable;

/**
 * TODO
 */
public class ActivityDetailType implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object Posted;
	public static Object Scheduled;
}
