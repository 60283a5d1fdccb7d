package com.talrolio.mobile.bank.services.auth;

import java.io.Serializable;

/**
 * The sign-in's body: the user id and password.
 */
public class BankLoginDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String username;

	public String password;
}
