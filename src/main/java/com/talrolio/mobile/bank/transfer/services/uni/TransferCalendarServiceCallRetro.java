package com.talrolio.mobile.bank.transfer.services.uni;

import java.io.Serializable;

/**
 * TODO
 */
public class TransferCalendarServiceCallRetro implements Serializable {

	private static final long serialVersionUID = 1L;

	public void makeRequest() {
	}
	public void setFullUrl(final boolean arg0) {
	}
}
