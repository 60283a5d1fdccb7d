package com.talrolio.mobile.bank.services.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The customer's bank accounts, as the accounts service lists them.
 */
public class AccountList implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<Account> accounts = new ArrayList<Account>();
}
