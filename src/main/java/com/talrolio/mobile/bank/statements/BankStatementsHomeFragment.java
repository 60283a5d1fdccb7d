package com.talrolio.mobile.bank.statements;

import java.io.Serializable;

/**
 * TODO
 */
public class BankStatementsHomeFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
