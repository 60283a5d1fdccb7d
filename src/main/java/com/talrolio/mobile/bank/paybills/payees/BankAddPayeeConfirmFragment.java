package com.talrolio.mobile.bank.paybills.payees;

import java.io.Serializable;

/**
 * TODO
 */
public class BankAddPayeeConfirmFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
