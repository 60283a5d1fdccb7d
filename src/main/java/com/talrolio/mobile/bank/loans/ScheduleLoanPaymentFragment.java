package com.talrolio.mobile.bank.loans;

import java.io.Serializable;

/**
 * TODO
 */
public class ScheduleLoanPaymentFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public static void setOneTimeSingleAccount(final boolean arg0) {
	}
	public static boolean isSectionInfo;
	public static boolean reloadPending;
}
