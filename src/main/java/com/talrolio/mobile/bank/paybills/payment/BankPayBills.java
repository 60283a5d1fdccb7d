package com.talrolio.mobile.bank.paybills.payment;

import java.io.Serializable;

/**
 * TODO
 */
public class BankPayBills implements Serializable {

	private static final long serialVersionUID = 1L;
}
