package com.talrolio.mobile.bank.transfer.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class BankReviewTransfersFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setArguments(final Bundle arg0) {
	}
}
