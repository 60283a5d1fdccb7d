package com.talrolio.mobile.bank.help;

import java.io.Serializable;

/**
 * TODO
 */
public class BankInfoNavigationActivity implements Serializable {

	private static final long serialVersionUID = 1L;
}
