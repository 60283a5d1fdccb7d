package com.talrolio.mobile.bank.loans;

import java.io.Serializable;

/**
 * TODO
 */
public class ImportantLoanInfoFragment implements Serializable {

	private static final long serialVersionUID = 1L;
}
