package com.talrolio.mobile.bank.account;

import java.io.Serializable;
import java.util.List;

/**
 * TODO
 */
public class BankAccountSummaryFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public static List<Object> accountSummaryItems;
	public static List<Object> summaryBundle;
}
