package com.talrolio.mobile.bank.account;

import java.io.Serializable;

/**
 * TODO
 */
public class BankAccountActivityTable implements Serializable {

	private static final long serialVersionUID = 1L;

	public void getHeaderView() {
	}
	public void getTableHeader() {
	}
	public boolean isLoadingMoreActivities() {
		return false;
	}
	public void setArguments(final Bundle arg0) {
	}
}
