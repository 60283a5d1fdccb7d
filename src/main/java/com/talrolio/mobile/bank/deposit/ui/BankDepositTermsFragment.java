package com.talrolio.mobile.bank.deposit.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class BankDepositTermsFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
