package com.talrolio.mobile.bank.services.account;

import java.io.Serializable;

/**
 * Whether an action (such as "rewards", a cash back bonus redeemed into the account) is open on an
 * account, as the accounts service lists them.
 */
public class Availability implements Serializable {

	private static final long serialVersionUID = 1L;

	public String action;

	public boolean available;
}
