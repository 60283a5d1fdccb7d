package com.talrolio.mobile.bank.services.auth;

import java.io.Serializable;

/**
 * The single sign-on token service's answer: a token to sign in to the other app with.
 */
public class BankGetLoginData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String ssoToken;
}
