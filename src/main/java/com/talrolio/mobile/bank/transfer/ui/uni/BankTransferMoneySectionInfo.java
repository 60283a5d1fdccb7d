package com.talrolio.mobile.bank.transfer.ui.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class BankTransferMoneySectionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public Object navigateToReview() {
		return null;
	}
	public Object navigateToSchedule() {
		return null;
	}
}
