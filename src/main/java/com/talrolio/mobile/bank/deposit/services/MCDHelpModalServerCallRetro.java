package com.talrolio.mobile.bank.deposit.services;

import java.io.Serializable;

/**
 * TODO
 */
public class MCDHelpModalServerCallRetro implements Serializable {

	private static final long serialVersionUID = 1L;

	public void makeRequest() {
	}
	public void setFullUrl(final boolean arg0) {
	}
}
