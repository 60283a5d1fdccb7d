package com.talrolio.mobile.bank.services.auth;

import java.io.Serializable;

/**
 * The single sign-on's body: the payload that the other app's identity provider handed over.
 */
public class BankSSOLoginDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String payload;
}
