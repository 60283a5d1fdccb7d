package com.talrolio.mobile.bank.services.account;

import java.io.Serializable;

/**
 * TODO
 */
public class PreferredAccounts implements Serializable {

	private static final long serialVersionUID = 1L;
}
