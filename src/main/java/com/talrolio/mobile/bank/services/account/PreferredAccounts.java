package com.talrolio.mobile.bank.services.account;

import java.io.Serializable;

/**
 * The customer's preferred accounts, which the bank user keeps once the server has given them.
 */
public class PreferredAccounts implements Serializable {

	private static final long serialVersionUID = 1L;
}
