package com.talrolio.mobile.bank.account.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class BankOpenAccountFragmentTablet implements Serializable {

	private static final long serialVersionUID = 1L;
}
