package com.talrolio.mobile.bank.paybills.payment;

import java.io.Serializable;

/**
 * TODO
 */
public class BankSelectPayee implements Serializable {

	private static final long serialVersionUID = 1L;
}
