package com.talrolio.mobile.bank.statements.uni.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class NoStatementsAvailableFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
