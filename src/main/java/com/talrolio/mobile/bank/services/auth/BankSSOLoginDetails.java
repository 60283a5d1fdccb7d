package com.talrolio.mobile.bank.services.auth;

import java.io.Serializable;

/**
 * TODO
 */
public class BankSSOLoginDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object payload;
}
