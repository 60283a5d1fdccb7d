package com.talrolio.mobile.bank.payees;

import java.io.Serializable;

/**
 * TODO
 */
public class BankAddManagedPayeeFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
